/*
 * Runs the network check off the UI thread: it posts startCheck, blocks in checkNetworkRedirect,
 * then posts the result to onNetCheck.
 */
package com.renbedex.wifiunion.wifi.view;

import com.renbedex.base.util.PreferenceUtil;

/**
 * Submitted when the header turns to "已连接" and the banner may show: checks whether the network
 * reaches the internet and reports it to onNetCheck on the UI thread. The code names no source for
 * the banner's ad page, so no page is loaded into adWebView here.
 */
final class AdLoadCallback implements Runnable {
	final ConnectView view;

	AdLoadCallback(ConnectView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.post(new Runnable() {
			@Override
			public void run() {
				view.startCheck();
			}
		});
		// This call blocks, so run must not be called on the UI thread; the two posts keep both
		// view calls on the view's thread, in order.
		final String result = PreferenceUtil.checkNetworkRedirect();
		view.post(new Runnable() {
			@Override
			public void run() {
				view.onNetCheck(result);
			}
		});
	}
}
