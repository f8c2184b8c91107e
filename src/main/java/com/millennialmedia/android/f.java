package com.millennialmedia.android;

import android.util.Base64;

/**
 * Encoding of raw bridge data for the page.
 */
class f {
    /** The bytes as Base64 text on one line; urlSafe takes '-' and '_' for '+' and '/'. */
    static String b(byte[] data, boolean urlSafe) {
        return Base64.encodeToString(data, urlSafe ? Base64.URL_SAFE | Base64.NO_WRAP : Base64.NO_WRAP);
    }
}
