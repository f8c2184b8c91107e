/*
 * Shows the how-to-use screen without a title bar and hosts two ad views. The shared AdController
 * is configured lazily when no ad engine is set yet. The views are attached to it in onStart and
 * detached in onStop, alongside an analytics session.
 */
package com.dordetra.funnypoems;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.flurry.android.FlurryAgent;
import com.dordetra.ads.AdController;
import com.dordetra.ads.AdProvider;
import com.sec.android.ad.AdHubView;
import com.smaato.soma.BannerView;

public class HowToUseActivity extends Activity {

	private static final String className = HowToUseActivity.class.getName();
	private AdController adManager;
	public AdHubView adLayout;
	public BannerView  bannerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_how_to_use);
		
		adLayout = (AdHubView) findViewById( R.id.AdLayout );
		
		if (bannerView == null) {
			bannerView = (BannerView ) findViewById( R.id.BannerView );
		}
		
		adManager = ((AdProvider) getApplicationContext()).getAdController();

		// Config is fetched only when no engine name is set yet, so a controller that is already
		// configured is reused as is.
		if ( adManager.getAdEngine() == null || adManager.getAdEngine().length() == 0 ) 
		{
			adManager.updateConfig(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY" );
		FlurryAgent.onEvent("HowToUse");

		// This relies on onCreate having assigned adManager and both views; detachViews in onStop
		// undoes it.
		adManager.attachViews(this, adLayout, bannerView);	
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);

		adManager.detachViews(adLayout, bannerView);
	}
	
}
