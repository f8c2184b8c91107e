/*
 * Sends the SDK's error and verbose messages to the Android log under one shared tag, which
 * SdkTest reads back.
 */
package com.millennialmedia.android;

import android.util.Log;

class Logger {
    static final String TAG = "MillennialMediaSDK";

    static void error(String message, Exception e) {
        Log.e(TAG, message, e);
    }

    static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    static void verbose(String message) {
        Log.v(TAG, message);
    }
}
