/*
 * Queries MemberApi.queryScore for the given key off the UI thread. When a listener exists, it
 * posts the int result to the UI thread through a ScoreCallback.
 */
package com.renbedex.wifiunion.api;

import com.renbedex.RenbedexApplication;
import com.renbedex.wifiunion.async.listener.ResponseListener;

final class ScoreTask implements Runnable {
	final ResponseListener listener;
	final String key;

	ScoreTask(String key, ResponseListener listener) {
		this.key = key;
		this.listener = listener;
	}

	@Override
	public final void run() {
		int score = MemberApi.queryScore(key);
		if (listener != null) {
			RenbedexApplication.runOnUiThread(new ScoreCallback(this, score));
		}
	}
}
