/*
 * Shows a short Toast with the given text, using the supplied context.
 */
package com.seldanor.primaryhospitalpatientregistration.utils;

import android.content.Context;
import android.widget.Toast;

public class Message {

    public static void message(Context activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

}
