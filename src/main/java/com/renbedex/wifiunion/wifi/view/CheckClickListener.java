/*
 * Shows the check in progress as soon as the tap lands, then queues NetCheckRetryRunnable on the
 * shared executor, which waits and checks off the UI thread.
 */
package com.renbedex.wifiunion.wifi.view;

import android.view.View;

import com.renbedex.wifiunion.executor.ExecutorHelper;

/**
 * "点击重测": checks the network again.
 */
final class CheckClickListener implements View.OnClickListener {
	final ConnectView view;

	CheckClickListener(ConnectView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.startCheck();
		ExecutorHelper.executeTask(new NetCheckRetryRunnable(view));
	}
}
