/*
 * On each LooperManager tick, sends an immediate heartbeat through sdk.sendHeart(0), but only
 * while the SDK is connected and has a context.
 */
package com.evtatix.demo.connect;

/**
 * The SDK's tick: keeps the heartbeat going while logged in.
 */
public final class LookerCallback implements Runnable {
	final SDK sdk;

	LookerCallback(SDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public void run() {
		if (sdk.isConnected && sdk.mContext != null)
			sdk.sendHeart(0);
	}
}
