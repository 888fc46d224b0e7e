/*
 * Connect reports progress and errors with a code and message; disconnect errors carry only a
 * message, and success carries nothing.
 */
package com.evtatix.demo.sdk;

/**
 * Progress and outcome of a carrier login (connect) or logout (disConnect).
 */
public interface IWifiinWifiCallback {
	void onConnectProgress(int code, String msg);

	void onConnectError(int code, String msg);

	void onConnectSuccess();

	void onDisconnectError(String msg);

	void onDisconnectSuccess();
}
