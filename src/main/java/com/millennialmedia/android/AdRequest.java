package com.millennialmedia.android;

/**
 * One ad request: caching tells a fetch into the cache from a plain get-ad.
 */
class AdRequest {
    interface Listener {
        void requestSucceeded(MMAdView view);

        void requestFailed(MMAdView view, ErrorCode error);
    }

    boolean caching;
    Listener listener;
}
