/*
 * Lets AdController get the device profile from the Application object.
 */
package com.dordetra.ads;

public interface AdProvider {
	public DeviceInfo getDeviceInfo();
	public AdController getAdController();
}
