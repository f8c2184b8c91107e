package com.sec.android.ad;

/** Stand-in for the AdHub SDK's listener (an outside ad SDK, not to be had here). */
public interface AdNotificationListener {
    void onAdFailed(AdHubView view, Exception e);

    void onAdReceived(AdHubView view);
}
