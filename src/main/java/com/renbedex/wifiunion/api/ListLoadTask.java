/*
 * Runs MemberApi.queryBroadcastMessages off the UI thread and, if a listener exists, posts a
 * ListLoadCallback carrying the returned List to the UI thread.
 */
package com.renbedex.wifiunion.api;

import com.renbedex.RenbedexApplication;
import com.renbedex.wifiunion.async.listener.ResponseListener;

import java.util.List;

final class ListLoadTask implements Runnable {
	final ResponseListener listener;

	ListLoadTask(ResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		List messages = MemberApi.queryBroadcastMessages();
		if (listener != null) {
			RenbedexApplication.runOnUiThread(new ListLoadCallback(this, messages));
		}
	}
}
