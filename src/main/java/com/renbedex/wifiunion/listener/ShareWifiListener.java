/*
 * None of the three methods carries data, so the receiver learns only which outcome happened.
 */
package com.renbedex.wifiunion.listener;

/**
 * Result of checking a shared password by connecting with it: joined, signal too weak, wrong
 * password.
 */
public interface ShareWifiListener {
	void shareSuccess();

	void onConnectFailed();

	void sharePassError();
}
