/*
 * Stand-in for the OpenTok SDK's Publisher: the patient's camera and microphone. With no media
 * engine, its view is a plain black surface.
 */
package com.opentok.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class Publisher {
    private final View view;

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Without a media engine there is nothing to switch: audio and video publish alike.
         */
        public Builder videoTrack(boolean videoTrack) {
            return this;
        }

        public Publisher build() {
            return new Publisher(context);
        }
    }

    private Publisher(Context context) {
        view = new View(context);
        view.setBackgroundColor(Color.BLACK);
    }

    public View getView() {
        return view;
    }
}
