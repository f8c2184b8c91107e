package com.smaato.soma;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Smaato SDK's banner view (an outside ad service, not to be had here). It keeps
 * what the app sets; there is no ad network, so each load answers the listeners with "no ad".
 */
public class BannerView extends View implements AdDownloaderInterface {
    public final AdSettings adSettings = new AdSettings();
    public final List<AdListenerInterface> listeners = new ArrayList<AdListenerInterface>();
    public int autoReloadFrequency;
    public boolean autoReloadEnabled;
    public int loads;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void setAutoReloadFrequency(int seconds) {
        this.autoReloadFrequency = seconds;
    }

    public void setAutoReloadEnabled(boolean enabled) {
        this.autoReloadEnabled = enabled;
    }

    public void addAdListener(AdListenerInterface listener) {
        listeners.add(listener);
    }

    public void removeAdListener(AdListenerInterface listener) {
        listeners.remove(listener);
    }

    public void asyncLoadNewBanner() {
        loads++;
        ReceivedBannerInterface noAd = new ReceivedBannerInterface() {
            public ErrorCode getErrorCode() {
                return ErrorCode.NO_AD_AVAILABLE;
            }

            public String getErrorMessage() {
                return "no ad: no ad network here";
            }
        };
        for (AdListenerInterface listener : new ArrayList<AdListenerInterface>(listeners)) {
            listener.onReceiveAd(this, noAd);
        }
    }
}
