/*
 * Shared Smaato banner listener that logs each received ad and, when the banner reports an error
 * code, logs its error message too.
 */
package com.dordetra.ads;

import android.util.Log;

import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.ReceivedBannerInterface;

class SmaatoAdListener implements AdListenerInterface {
	protected final String tag = this.getClass().getName();

	@Override
	public void onReceiveAd(AdDownloaderInterface adDownloader, ReceivedBannerInterface banner) {
		Log.i(tag, "AdSmaato::onReceiveAd");    
		if (banner.getErrorCode() != ErrorCode.NO_ERROR) {
			Log.i(tag, "AdSmaato::onReceiveAd Error: "+banner.getErrorMessage()); 
		}

	}
}
