/*
 * Adds the rejected-password callback to OnInactive, so one implementation receives both per-SSID
 * events.
 */
package com.renbedex.wifiunion.listener;

/**
 * Told when the password of a network being joined is rejected.
 */
public interface PasswordListener extends WifiStateListener {
	void OnPassError(String ssid);
}
