/*
 * Keeps a host's AdHub view and Smaato banner and shows and runs whichever one the downloaded
 * configuration names. updateConfig starts a ConfigDownloader in the background. The downloader
 * writes adEngine, adParams and updateInterval under lock and calls updateStrategy from its
 * progress callback. updateStrategy stops the current AdStrategy, builds the one for the named
 * engine, hides the other view's parent and starts the new strategy with adParams. attachViews and
 * detachViews swap the views and stop and drop the strategy first.
 */
package com.dordetra.ads;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.sec.android.ad.AdHubView;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;

import java.util.GregorianCalendar;

public class AdController {
	/**
	 * Ten minutes. It is restored as the AdHub refresh rate whenever that view is stopped, and as
	 * 600 seconds for the Smaato reload frequency whenever that banner is deactivated.
	 */
	public final int reloadInterval = 600000; // ms
	public final int reloadFrequency = reloadInterval/1000; //seconds
	protected final String tag = this.getClass().getName();
	protected final String configUrl = "https://config.example/r_mng/media.php";
	protected final long defaultUpdateInterval = 3600000; // 1 Hour
	protected final int adTimeout = 30000; //ms - 30 sec
	protected final int pollInterval = 1000; //ms - 1 sec
	String adEngine;
	Bundle adParams;
	/**
	 * Milliseconds between configuration fetches. It starts at the one-hour default, and each
	 * fetch replaces it with the server's UPDATE value.
	 */
	long updateInterval;
	/**
	 * Set far in the past, so the first updateConfig call is never skipped by the interval check.
	 */
	private GregorianCalendar lastUpdate;
	Context context; 
	private AdHubView adHubView;
	private BannerView smaatoBanner;
	Object lock; // also guards adEngine and adParams, which ConfigDownloader writes
	private AdStrategy strategy;
	/**
	 * One listener is shared by every strategy and banner. SmaatoStrategy removes it before adding
	 * it, so it is not added twice.
	 */
	static protected final AdListenerInterface smaatoListener = new SmaatoAdListener();
	private ConfigDownloader downloader ;
	
	public AdController() {
		this.adEngine = "";
		this.adParams = new Bundle();
		this.updateInterval = defaultUpdateInterval;
		this.lastUpdate = new GregorianCalendar(2000, 1, 1);
		this.context = null;
		this.adHubView = null;
		this.smaatoBanner = null;
		this.lock = new Object();
		this.strategy = null;
		this.downloader = null;
	}

	/**
	 * Does nothing when no AdHub view is attached. Stopping also resets the refresh rate to
	 * reloadInterval, so a strategy's REFRESH value does not outlive the strategy.
	 */
	private void setAdHubActive(boolean active){
		if (adHubView!=null){
			if (active) {
				adHubView.startAd();
			} else {
				adHubView.stopAd();
				adHubView.setRefreshRate(reloadInterval); // restore default
			}
		}
	}
	
	/**
	 * Only the parents are shown or hidden, so each view is expected to sit in its own container.
	 * Visibility is changed only when it differs from the target.
	 */
	private void switchToSmaato(){
		if (smaatoBanner!=null){
			if (adHubView!=null){
				setAdHubActive(false);	
				View v = (View)adHubView.getParent();
				if (v!=null){
					if  (v.getVisibility()!=View.GONE) v.setVisibility(View.GONE);				
				}
			}
			setSmaatoAutoReload(true);			
			View v = (View)smaatoBanner.getParent();
			if (v!=null) {
				if (v.getVisibility()!=View.VISIBLE) v.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Exceptions from setAutoReloadEnabled are swallowed, so a failure there does not abort a view
	 * switch.
	 */
	private void setSmaatoAutoReload(boolean reload) {
		if (smaatoBanner!=null){
			if (reload) {
				try{
					smaatoBanner.setAutoReloadEnabled(true);
				} catch (Exception e){	}
			}	else {
				// stops reload and restore default interval
				smaatoBanner.setAutoReloadFrequency(reloadFrequency);
				try{
					smaatoBanner.setAutoReloadEnabled(false);
				} catch (Exception e){	}
			}
		}
	}

	/**
	 * Mirror of switchToSmaato. It stops Smaato reload and hides its parent, then starts the AdHub
	 * view and shows its parent.
	 */
	private void switchToAdHub(){
		if (adHubView!=null){
			if (smaatoBanner!=null){
				setSmaatoAutoReload(false);
				View v = (View)smaatoBanner.getParent();
				if (v!=null) {
					if (v.getVisibility()!=View.GONE) v.setVisibility(View.GONE);
				}
			}
			setAdHubActive(true);
			View v = (View)adHubView.getParent();
			if (v!=null) {
				if (v.getVisibility()!=View.VISIBLE) v.setVisibility(View.VISIBLE);
			}
		}
	}
		
	/**
	 * Rebuilds only when a view, a context and a non-empty adEngine are all present; otherwise the
	 * running strategy is left alone. An engine name matching neither pair leaves no strategy,
	 * since the old one was already stopped. Example: adEngine "soma" matches case-insensitively
	 * and creates a SmaatoStrategy even when only the AdHub view is attached. Its start then sees
	 * a null banner and returns 0.
	 */
	final void updateStrategy(){
		synchronized (lock) {
			if (adHubView!=null || smaatoBanner!=null){
				//only if determined adView 
				if (context!=null){
					// and context present
					if (adEngine!=null && adEngine.length()!=0 ){
						// and adEngine was determined
						if (strategy!=null) {
							// if strategy was create 
							strategy.stop(); // stops for changing assiciated view
							strategy = null;
						}
						if (adEngine.equalsIgnoreCase("Samsung Ad") || adEngine.equalsIgnoreCase("AdHub")) {
							strategy = new AdHubStrategy(this, adHubView);
							switchToAdHub();
						} else if (adEngine.equalsIgnoreCase("Smaato Ad") || adEngine.equalsIgnoreCase("Soma")){
							strategy = new SmaatoStrategy(this, smaatoBanner);
							switchToSmaato();
						}
						if (strategy!=null){
							strategy.setContext(context);
							// start reads adParams while lock is held, so the downloader cannot
							// clear or refill the bundle mid-read.
							strategy.start(adParams);
						}
					} 
				}
			}
			
		}
	}
	
	public String getAdEngine(){
		return this.adEngine;
	}
	
	public void updateConfig(Context context){
		GregorianCalendar now = new GregorianCalendar();
		// Returns early until lastUpdate plus updateInterval has passed. With the default
		// interval, any call within one hour of lastUpdate is skipped.
		if (lastUpdate.getTimeInMillis()+updateInterval >= now.getTimeInMillis()) {
			Log.i(tag,"AdConfig not update need");
			return;
		}
		// The Application object must implement AdProvider, or this cast throws
		// ClassCastException.
		AdProvider client  = ((AdProvider)context.getApplicationContext());
		DeviceInfo dinfo = client.getDeviceInfo();
		// Only one downloader is ever created per controller. Its loop refetches on its own
		// schedule, so later calls only log.
		if (downloader!=null) {
			// running already
			Log.d(tag, "Downloader is running already");
		} else {
			downloader = new ConfigDownloader(this, dinfo);
			// The loop does not return while running. On API 11 and up it therefore goes on the
			// shared thread pool instead of the default serial executor, where it would hold up
			// other AsyncTasks. The empty array means no initial delay.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// parallel execution needs API 11
				downloader.executeOnExecutor(ConfigDownloader.THREAD_POOL_EXECUTOR, new Integer[0]);						
			} else downloader.execute(new Integer[0]);
		}
	}


	/**
	 * Either view may be null. updateStrategy runs after the lock is released and uses the last
	 * fetched adEngine. adEngine is empty before the first fetch, so nothing starts until the
	 * downloader reports.
	 */
	public void attachViews(Context context, AdHubView adHubView, BannerView smaatoBanner){
		synchronized (lock) {
			setAdHubActive(false);
			setSmaatoAutoReload(false);
			// remove associated strategy
			if (strategy!=null) {
				strategy.stop();
				strategy = null;
			} 
			// store new views
			this.context = context;
			this.adHubView = adHubView;
			this.smaatoBanner = smaatoBanner;
		}
		updateStrategy();
	}

	/**
	 * Only views identical to the attached ones are cleared, so a detach from a host that was
	 * already replaced leaves the current views alone. If either view matches, the strategy is
	 * stopped even when the other view stays attached, and it is not rebuilt here.
	 */
	public void detachViews(AdHubView adHubView, BannerView smaatoBanner){
		boolean viewDetached = false;
		synchronized (lock) {
			if (adHubView == this.adHubView) {
				setAdHubActive(false);
				this.adHubView = null;
				viewDetached = true;
			}
			if (smaatoBanner == this.smaatoBanner) {
				setSmaatoAutoReload(false);
				this.smaatoBanner = null;
				viewDetached = true;
			}
			if (viewDetached){
				if (strategy!=null) {
					// if strategy was create 
					strategy.stop(); // stops for changing assiciated view
					strategy = null;
				}
			}
		}
	}

}
