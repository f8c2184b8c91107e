package com.millennialmedia.android;

import android.content.Context;

/**
 * The SDK's settings; creativeCacheMaxAge is how long, in ms, a cached creative is kept.
 */
class SdkSettings {
    private static SdkSettings instance;

    long creativeCacheMaxAge = 3 * 24 * 60 * 60 * 1000L;

    static synchronized SdkSettings getInstance(Context context) {
        if (instance == null) {
            instance = new SdkSettings();
        }
        return instance;
    }
}
