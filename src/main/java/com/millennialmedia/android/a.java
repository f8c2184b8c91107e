package com.millennialmedia.android;

import android.content.Context;

import java.io.File;

/**
 * Where the SDK keeps its files.
 */
class a {
    /** The SDK's cache folder, in the app's cache. */
    static File c(Context context) {
        return new File(context.getCacheDir(), "millennialmedia");
    }
}
