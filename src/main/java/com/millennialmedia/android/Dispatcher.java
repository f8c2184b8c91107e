package com.millennialmedia.android;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the SDK's event tasks on the main thread. broadcastEnabled decides whether events also go
 * out as system broadcasts.
 */
class Dispatcher {
    static boolean broadcastEnabled;

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
