/*
 * Application object that owns one DeviceInfo and one AdController for the process. Activities
 * reach them by casting getApplicationContext() to AdProvider, so every screen shares the same ad
 * state.
 */
package com.dordetra.funnypoems;

import android.app.Application;

import com.dordetra.ads.AdController;
import com.dordetra.ads.AdProvider;
import com.dordetra.ads.DeviceInfo;

public class FunnyPoemsApp extends Application implements AdProvider {

	protected DeviceInfo deviceInfo = new DeviceInfo();
	protected AdController adManager = new AdController();
	
	/**
	 * Default constructor
	 */
	public FunnyPoemsApp() {
	}

	@Override
	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	@Override
	public AdController getAdController() {
		return adManager;
	}

}
