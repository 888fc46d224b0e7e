/*
 * One callback per inactive network, which is identified only by its SSID.
 */
package com.renbedex.wifiunion.listener;

/**
 * Told when the supplicant of a network goes inactive (dormant, inactive, invalid, uninitialized).
 */
public interface WifiStateListener {
	void OnInactive(String ssid);
}
