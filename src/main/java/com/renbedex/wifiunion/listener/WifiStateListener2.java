/*
 * Has the same callbacks as ScanResultListener, except that the state change reports SSID, BSSID
 * and an int connection flag instead of a state string.
 */
package com.renbedex.wifiunion.listener;

/**
 * Listener registered on the background service (InvokeService.regeistReceiver).
 */
public interface WifiStateListener2 {
	void OnMobileNetConnect();

	void OnWifiEnable(boolean flag);

	void OnScanOver();

	boolean ConWifiStateChanged(String SSID, String BSSID, int isconnect);
}
