/*
 * Runnable that calls showWifiList; WiFiMapActivity posts it to its layout so the popup shows
 * after that view is attached.
 */
package com.renbedex.wifiunion.wifi.activity;

/**
 * Shows the list once the screen has a window to anchor the popup to.
 */
final class ShowListRunnable implements Runnable {
	final WiFiMapActivity activity;

	ShowListRunnable(WiFiMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.showWifiList();
	}
}
