/*
 * Sends the host's details about the AP in use as an "apinfo" log line through
 * ServerController.uploadLog. The constructor fixes the fields the host supplied. run adds the
 * SDK's apid and a timestamp at send time, so those reflect the moment the task runs, not when it
 * was created.
 */
package com.evtatix.demo.connect;

import com.evtatix.demo.common.CommonUtils;
import com.evtatix.demo.common.ParamParser;
import com.evtatix.demo.controller.ServerController;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the host's information about the AP in use to the SDK server.
 */
final class ApInfoUploadTask implements Runnable {
	final SDK sdk;
	/**
	 * Null values from the host are sent as empty strings, because ParamParser turns null into "".
	 */
	final Map<String, Object> map = new HashMap<String, Object>();

	ApInfoUploadTask(SDK sdk, String province, String city, String token, String mac, String ssid, String latitude,
			String longitude, int isAdded) {
		this.sdk = sdk;
		map.put("type", "apinfo");
		map.put("province", province);
		map.put("city", city);
		map.put("token", token);
		map.put("mac", mac);
		map.put("ssid", ssid);
		map.put("latitude", latitude);
		map.put("longitude", longitude);
		map.put("isAdded", isAdded);
	}

	@Override
	public void run() {
		map.put("apid", sdk.apid);
		map.put("time", CommonUtils.getCurrentTime());
		map.put("clientVersion", "2.5.50");
		map.put("os", 0);
		// The upload result is ignored; this task does not retry a failed report.
		new ServerController().uploadLog(ParamParser.toQueryString(map));
	}
}
