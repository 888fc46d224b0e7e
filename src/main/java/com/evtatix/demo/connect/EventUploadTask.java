/*
 * Uploads the stored event list as one "event" log line. The list is cleared only when uploadLog
 * reports success, so a failed upload keeps the events for the next run. The finally block resets
 * sdk.loading even if the upload throws.
 */
package com.evtatix.demo.connect;

import android.content.Context;

import com.evtatix.demo.common.CommonUtils;
import com.evtatix.demo.common.ParamParser;
import com.evtatix.demo.controller.ServerController;
import com.evtatix.demo.tools.WiFiinPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the stored events to the SDK server and forgets them once accepted.
 */
final class EventUploadTask implements Runnable {
	final SDK sdk;
	final Context context;
	final int userId;

	EventUploadTask(SDK sdk, Context context, int userId) {
		this.sdk = sdk;
		this.context = context;
		this.userId = userId;
	}

	@Override
	public void run() {
		try {
			String events = WiFiinPreferences.getPreferenceString(context, "events");
			// No request is made when nothing is stored.
			if (events.length() > 0) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "event");
				map.put("userId", userId);
				map.put("events", events);
				map.put("time", CommonUtils.getCurrentTime());
				map.put("clientVersion", "2.5.50");
				map.put("os", 0);
				if (new ServerController().uploadLog(ParamParser.toQueryString(map)))
					WiFiinPreferences.setPreferenceString(context, "events", "");
			}
		} finally {
			sdk.loading = false;
		}
	}
}
