package com.millennialmedia.android;

import android.util.Log;

class Logger {
    static final String TAG = "MillennialMediaSDK";

    static void error(String message, Exception e) {
        Log.e(TAG, message, e);
    }
}
