/*
 * Drives the AdHub view for AdController. start reads INVENTORY_ID, AD_SIZE and REFRESH from the
 * configuration bundle. It then initialises the view with the controller's context, installs a
 * listener that only logs, applies the refresh rate and starts ads.
 */
package com.dordetra.ads;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.sec.android.ad.AdHubView;
import com.sec.android.ad.AdNotificationListener;
import com.sec.android.ad.info.AdSize;

public class AdHubStrategy implements AdStrategy {
	final AdController owner;
	protected AdHubView adHubView;
    protected int refreshRate;
    protected Context context;
	public AdHubStrategy(AdController owner, AdHubView adHubView){
		super();
		this.owner = owner;
		// 40000 is also the value used when REFRESH is not a valid integer.
		this.refreshRate = 40000;
		this.adHubView = adHubView;
	}
	@Override
	public int start(Bundle adParams) {
		String inventoryId = adParams.getString("INVENTORY_ID");
		// Without an inventory id the view is left untouched and start returns 0; 1 means the view
		// was started.
		if (inventoryId!=null && inventoryId.length()!=0){
			// adParam contains mandatory inventoryId
			String adSizeStr = adParams.getString("AD_SIZE");
			AdSize adSize = AdSize.BANNER;
			// Matching ignores case, and a missing or unknown size falls back to BANNER.
			if (adSizeStr==null || adSizeStr.equalsIgnoreCase("BANNER"))adSize = AdSize.BANNER; 
			else if (adSizeStr.equalsIgnoreCase("TABLET_480x60"))adSize = AdSize.TABLET_480x60; 
			else if (adSizeStr.equalsIgnoreCase("TABLET_300x250"))adSize = AdSize.TABLET_300x250; 
			else if (adSizeStr.equalsIgnoreCase("TABLET_728x90"))adSize = AdSize.TABLET_728x90; 
			String refreshRateStr =adParams.getString("REFRESH"); 
			// A missing REFRESH becomes -1 and is passed to the view as is. A non-numeric one such
			// as "40s" falls back to 40000.
			if (refreshRateStr==null) refreshRateStr = "-1"; // default refresh rate
			try {
				this.refreshRate = Integer.parseInt(refreshRateStr);
			} catch (NumberFormatException e) {
				Log.i(owner.tag, "Invalid AdHub Refresh Rate");
				this.refreshRate = 40000;
			}
			// Uses the controller's context field, which attachViews stores before updateStrategy
			// can reach this call.
			adHubView.init(this.owner.context, inventoryId, adSize);
			adHubView.setListener(new AdNotificationListener(){

				 @Override
				 public void onAdFailed(AdHubView view, java.lang.Exception e) {
					 Log.i(owner.tag,"AdHub::onAdFailed Exception=" + e.getMessage()); 
				 }
				 @Override
				 public void onAdReceived(AdHubView view){
						// an Ad is received and will be displayed on the screen
				    	Log.i(owner.tag,"AdHub::onAdReceived");
				 }
			 });
			adHubView.setRefreshRate(this.refreshRate);
			adHubView.startAd(); // try to start for 1 - st time
			return 1;
		}
		return 0;
	}
	@Override
	public void stop() {
		
	}
	@Override
	public void setContext(Context context) {
		this.context = context;
	}

}
