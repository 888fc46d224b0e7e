/*
 * Waits heartTime seconds, then acts only if the SDK still reports a connection. Without real
 * connectivity it re-logs in instead of sending a heartbeat. Otherwise it sends a "heart" log line
 * with the user, session token, SSID and apid. The SDK fields are read after the wait, so they
 * reflect the state at send time.
 */
package com.evtatix.demo.connect;

import com.evtatix.demo.common.CommonUtils;
import com.evtatix.demo.common.ParamParser;
import com.evtatix.demo.controller.ServerController;
import com.evtatix.demo.sdknet.NetworkChecker;

import java.util.HashMap;
import java.util.Map;

/**
 * After heartTime seconds: checks the login still lets the device online (re-login otherwise) and
 * reports the heartbeat to the SDK server.
 */
final class HeartTask implements Runnable {
	final SDK sdk;
	final int userId;
	final String sessionId;
	final int heartTime;

	HeartTask(SDK sdk, int userId, String sessionId, int heartTime) {
		this.sdk = sdk;
		this.userId = userId;
		this.sessionId = sessionId;
		this.heartTime = heartTime;
	}

	@Override
	public void run() {
		try {
			// A heartTime of 0 or less sends at once, and 30 waits 30,000 ms. Multiplying by a
			// long avoids int overflow for large values.
			if (heartTime > 0)
				Thread.sleep(heartTime * 1000L);
		} catch (InterruptedException e) {
			// An interruption cancels the heartbeat entirely.
			return;
		}
		if (!sdk.isConnected)
			return;
		// A result of zero or below is treated as offline.
		if (new NetworkChecker().checkConnected() <= 0) {
			if (sdk.mContext != null)
				sdk.reLogin(sdk.mContext, 1);
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", "heart");
		map.put("userId", userId);
		map.put("token", sessionId);
		map.put("ssid", sdk.ssid);
		map.put("apid", sdk.apid);
		map.put("time", CommonUtils.getCurrentTime());
		map.put("clientVersion", "2.5.50");
		map.put("os", 0);
		new ServerController().uploadLog(ParamParser.toQueryString(map));
	}
}
