/*
 * Holds a context through a weak reference, so holding it does not keep the context alive.
 */
package com.millennialmedia.android;

import android.content.Context;

import java.lang.ref.WeakReference;

class ContextHolder {
    protected WeakReference<Context> contextRef;

    ContextHolder() {
    }

    void setContext(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }
}
