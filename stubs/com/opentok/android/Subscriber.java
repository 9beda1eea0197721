/*
 * Stand-in for the OpenTok SDK's Subscriber: another participant's stream as shown on this device.
 * With no media engine, its view is a plain dark surface.
 */
package com.opentok.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class Subscriber {
    private final View view;

    public static class Builder {
        private final Context context;

        public Builder(Context context, Stream stream) {
            this.context = context;
        }

        public Subscriber build() {
            return new Subscriber(context);
        }
    }

    private Subscriber(Context context) {
        view = new View(context);
        view.setBackgroundColor(Color.DKGRAY);
    }

    public View getView() {
        return view;
    }
}
