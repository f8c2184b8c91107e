package com.millennialmedia.android;

/**
 * The app's listener on an MMAdView; the event tasks call it on the main thread.
 */
public interface MMAdListener {
    void onAdReturned(MMAdView view);

    void onAdFailed(MMAdView view);

    void onCachingStarted(MMAdView view);

    void onCachingCompleted(MMAdView view, boolean success);

    void onOverlayLaunched(MMAdView view);
}
