package com.millennialmedia.android;

import android.content.Context;
import android.view.View;

/**
 * The SDK's ad view. internalId tells views apart in the SDK's broadcasts.
 */
public class MMAdView extends View {
    private static long nextInternalId = 1;

    Long internalId;
    MMAdListener listener;

    public MMAdView(Context context) {
        super(context);
        synchronized (MMAdView.class) {
            internalId = nextInternalId++;
        }
    }
}
