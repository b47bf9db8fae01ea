/*
 * Writes info messages to the Android log under the fixed tag UdpExtension.
 */
package com.zenbevio.udp.extension.sdk.utils;

import android.util.Log;

public class Logger {

    private static final String TAG = "UdpExtension";

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }
}
