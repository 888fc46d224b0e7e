/*
 * Four callbacks. The last two have the same signatures as ConnectStateListener's, though this
 * interface does not extend it.
 */
package com.renbedex.wifiunion.listener;

public interface ScanResultListener {
	void OnScanOver();

	void OnMobileNetConnect();

	boolean ConWifiStateChanged(String state, String ssid);

	void OnWifiEnable(boolean isEnable);
}
