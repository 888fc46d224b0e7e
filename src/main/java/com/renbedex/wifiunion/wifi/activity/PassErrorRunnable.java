/*
 * Runnable that calls showGiftFaild on the given ShareWifiActivity when the password check reports
 * a wrong password.
 */
package com.renbedex.wifiunion.wifi.activity;

/**
 * The shared password was rejected: shows the failure view with its retry button.
 */
final class PassErrorRunnable implements Runnable {
	final ShareWifiActivity activity;

	PassErrorRunnable(ShareWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.showGiftFaild();
	}
}
