package com.millennialmedia.android;

import android.content.Context;

import java.io.File;

/**
 * Where the SDK keeps its files.
 */
class SdkStorage {
    /** The SDK's cache folder, in the app's cache. */
    static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "millennialmedia");
    }
}
