/*
 * Drives the Smaato banner for AdController. start parses PUBLISHER_ID, ADSPACE_ID and REFRESH
 * from the configuration. Only when both ids are valid and a banner exists does it configure the
 * banner, register the shared listener, request a banner and copy the parent's background colour.
 * stop only unregisters the listener.
 */
package com.dordetra.ads;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.smaato.soma.BannerView;

public class SmaatoStrategy implements AdStrategy {
    final AdController owner;
    protected BannerView smaatoBanner;
    protected int adspaceId;
    protected int publisherId;
    protected int refreshTimeout; // seconds
    protected Context context;
	public SmaatoStrategy(AdController owner, BannerView smaatoBanner){
		super();
		this.owner = owner;
		this.adspaceId = -1;
		this.publisherId = -1;
		this.refreshTimeout = 60;
		this.smaatoBanner = smaatoBanner;
	}
	
	@Override
	public int start(Bundle adParams) {
		// Reset on every start, so values from an earlier configuration never carry over. A
		// missing or invalid id stays -1, and start then returns 0 without touching the banner.
		this.adspaceId = -1;
		this.publisherId = -1;
		this.refreshTimeout = 20;
		if (adParams.containsKey("PUBLISHER_ID")){
			String str = adParams.getString("PUBLISHER_ID");
			if (str==null) str = "-1";
			try {
				this.publisherId = Integer.parseInt(str);
			} catch (NumberFormatException e) {
				Log.i(owner.tag, "Invalid Smaato Publisher ID");
				this.publisherId = -1;
			}
		}
		if (adParams.containsKey("ADSPACE_ID")){
			String str = adParams.getString("ADSPACE_ID");
			if (str==null) str = "-1";
			try {
				this.adspaceId = Integer.parseInt(str);
			} catch (NumberFormatException e) {
				Log.i(owner.tag, "Invalid Smaato AdSpace ID");
				this.adspaceId = -1;
			}
		}
		// REFRESH is in seconds for this engine. A missing key keeps 20, and a non-number such as
		// "1m" also gives 20.
		if (adParams.containsKey("REFRESH")){
			String str = adParams.getString("REFRESH");
			if (str==null) str = "20";
			try {
				this.refreshTimeout = Integer.parseInt(str);
			} catch (NumberFormatException e) {
				Log.i(owner.tag, "Invalid Smaato Refresh timeout");
				this.refreshTimeout = 20; // in seconds
			}
		}
		if (adspaceId>=0 && publisherId>=0 && smaatoBanner!=null) {
			this.smaatoBanner.getAdSettings().setAdspaceId(adspaceId);
			this.smaatoBanner.getAdSettings().setPublisherId(publisherId);
			this.smaatoBanner.setAutoReloadFrequency(refreshTimeout);
			// Removed first, so a restart on the same banner does not add the shared listener a
			// second time.
			this.smaatoBanner.removeAdListener(owner.smaatoListener);
			this.smaatoBanner.addAdListener(owner.smaatoListener);
			this.smaatoBanner.asyncLoadNewBanner();
			// try set background
			FrameLayout bkgView = (FrameLayout)smaatoBanner.getParent(); 
			if (bkgView!=null){
				int bkg = new BackgroundColorReader(this).getBackgroundColor(bkgView);
				smaatoBanner.setBackgroundColor(bkg);
			}
			return 1;
		}
		return 0;
	}
	
	@Override
	public void stop() {
		// detach all listeners for proper stops
		if (this.smaatoBanner!=null){
			this.smaatoBanner.removeAdListener(this.owner.smaatoListener);
		}
	}
	
	@Override
	public void setContext(Context context) {
		this.context = context;

	}

}
