/*
 * Reports connectivity without any UI, using the active network from ConnectivityManager.
 */
package com.seldanor.primaryhospitalpatientregistration.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Silent connectivity check; Helper.isNetworkAvailable is the one that shows a dialog.
 */
public class ConnectionDetector {

    public static boolean isConnectingToInternet1(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network, as in airplane mode, gives null and therefore false. An active
        // network that is not yet connected also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
