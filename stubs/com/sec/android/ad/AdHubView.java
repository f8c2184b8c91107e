package com.sec.android.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sec.android.ad.info.AdSize;

/**
 * Stand-in for the AdHub SDK's ad view (an outside ad service, not to be had here). It keeps what
 * the app sets; there is no ad network, so each start answers the listener with "no ad".
 */
public class AdHubView extends View {
    public String inventoryId;
    public AdSize adSize;
    public int refreshRate;
    public boolean started;
    public AdNotificationListener listener;

    public AdHubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context, String inventoryId, AdSize adSize) {
        this.inventoryId = inventoryId;
        this.adSize = adSize;
    }

    public void setListener(AdNotificationListener listener) {
        this.listener = listener;
    }

    public void setRefreshRate(int refreshRate) {
        this.refreshRate = refreshRate;
    }

    public void startAd() {
        started = true;
        if (listener != null) {
            listener.onAdFailed(this, new Exception("no ad: no ad network here"));
        }
    }

    public void stopAd() {
        started = false;
    }
}
