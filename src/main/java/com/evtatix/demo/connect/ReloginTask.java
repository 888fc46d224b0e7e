/*
 * Blocks its thread for the delay and then tries one portal login. It clears sdk.relogin whatever
 * the outcome. On failure it asks the SDK for another try with a longer delay.
 */
package com.evtatix.demo.connect;

import android.content.Context;

import java.util.Map;

/**
 * Logs in at the portal again after retryTime seconds; a failure tries again later, until
 * SDK.reLogin gives up past 60 seconds.
 */
final class ReloginTask implements Runnable {
	final SDK sdk;
	final Context context;
	final int retryTime;

	ReloginTask(SDK sdk, Context context, int retryTime) {
		this.sdk = sdk;
		this.context = context;
		this.retryTime = retryTime;
	}

	@Override
	public void run() {
		boolean ok = false;
		try {
			Thread.sleep(retryTime * 1000L);
			Map<Integer, String> result = WiFiController.getInstance().authenticate(context, "");
			ok = result.containsKey(1005);
		} catch (InterruptedException e) {
			// An interrupt ends the chain: the flag is still cleared by finally, but no further
			// try is scheduled.
			return;
		} finally {
			sdk.relogin = false;
		}
		// The delay grows as 2n+1, so a chain starting at 3 s waits 3, then 7, 15, 31 and 63 s.
		if (!ok)
			sdk.reLogin(context, retryTime * 2 + 1);
	}
}
