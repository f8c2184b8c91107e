package com.smaato.soma;

/** Stand-in for the Smaato SDK's ad listener (an outside ad SDK, not to be had here). */
public interface AdListenerInterface {
    void onReceiveAd(AdDownloaderInterface adDownloader, ReceivedBannerInterface banner);
}
