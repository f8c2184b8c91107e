package com.millennialmedia.android;

import android.util.Log;

/**
 * The SDK's short log calls: c for errors, e for verbose traces.
 */
class v {
    static void c(String message) {
        Log.e(Logger.TAG, String.valueOf(message));
    }

    static void e(String message) {
        Log.v(Logger.TAG, message);
    }
}
