/*
 * Runnable that hands the parsed app list to a ResponseListener; DianLeFetchListener posts it
 * through runOnUiThread so the callback runs on the UI thread.
 */
package com.renbedex.wifiunion.tryluck.loader;

import com.renbedex.wifiunion.async.listener.ResponseListener;

import java.util.ArrayList;

final class AppListResultTask implements Runnable {
	final ResponseListener callback;
	final ArrayList items;

	AppListResultTask(ResponseListener responseListener, ArrayList items) {
		this.callback = responseListener;
		this.items = items;
	}

	@Override
	public final void run() {
		callback.onResponse(items);
	}
}
