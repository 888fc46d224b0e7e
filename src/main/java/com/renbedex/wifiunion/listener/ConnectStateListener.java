/*
 * Two callbacks: one gets a state string with an SSID and returns a boolean, the other gets an
 * enabled flag.
 */
package com.renbedex.wifiunion.listener;

public interface ConnectStateListener {
	boolean ConWifiStateChanged(String state, String ssid);

	void OnWifiEnable(boolean isEnable);
}
