/*
 * Runnable that only calls showShareSuccess on the given ShareWifiActivity, so it can be posted to
 * a thread's queue.
 */
package com.renbedex.wifiunion.wifi.activity;

/**
 * The shared password joined the hotspot: shows the thank-you view.
 */
final class ConnectSuccessRunnable implements Runnable {
	final ShareWifiActivity activity;

	ConnectSuccessRunnable(ShareWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.showShareSuccess();
	}
}
