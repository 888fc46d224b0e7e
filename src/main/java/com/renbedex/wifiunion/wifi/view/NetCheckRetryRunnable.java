/*
 * Delays the recheck by two seconds. If interrupted during the pause it gives up, with no check
 * and no view update.
 */
package com.renbedex.wifiunion.wifi.view;

/**
 * Runs on a worker: waits a moment, then makes the same check as AdLoadCallback (shows it in progress,
 * asks whether the network reaches the internet or is redirected to a login page, and hands the answer
 * to onNetCheck on the UI thread: null = online, "error" = check failed, anything else = login needed).
 */
final class NetCheckRetryRunnable implements Runnable {
	final ConnectView view;

	NetCheckRetryRunnable(ConnectView view) {
		this.view = view;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			return;
		}
		// AdLoadCallback runs on this same worker thread, called directly and not queued.
		new AdLoadCallback(view).run();
	}
}
