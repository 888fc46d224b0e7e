package com.renbedex.wifiunion.wifi.view;

import com.renbedex.base.util.PreferenceUtil;

/**
 * Runs on a worker: waits a moment, shows the check in progress, asks whether the network reaches
 * the internet or is redirected to a login page, and hands the answer to onNetCheck on the UI
 * thread (null = online, "error" = check failed, anything else = login needed).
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
		view.post(new Runnable() {
			@Override
			public void run() {
				view.startCheck();
			}
		});
		final String result = PreferenceUtil.checkNetworkRedirect();
		view.post(new Runnable() {
			@Override
			public void run() {
				view.onNetCheck(result);
			}
		});
	}
}
