package com.millennialmedia.android;

import android.content.Context;

/**
 * The SDK's settings; e is how long, in ms, a cached creative is kept.
 */
class h {
    private static h instance;

    long e = 3 * 24 * 60 * 60 * 1000L;

    static synchronized h a(Context context) {
        if (instance == null) {
            instance = new h();
        }
        return instance;
    }
}
