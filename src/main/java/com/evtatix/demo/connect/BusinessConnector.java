/*
 * Connects to business APs (apType 2) by asking the SDK server for a grant instead of logging into
 * a portal. connect runs syncConnect on a new thread. syncConnect makes the blocking server call,
 * records the link status on success, and posts the outcome to sdk.Handler, so callbacks run on
 * that handler's thread. disconnect only clears the stored link status and reports success.
 */
package com.evtatix.demo.connect;

import android.content.Context;

import com.evtatix.demo.controller.ServerController;
import com.evtatix.demo.sdkEntity.SDKServiceData;
import com.evtatix.demo.tools.WiFiinPreferences;

/**
 * Business access (apType 2): the SDK server grants the connection for the AP.
 */
public class BusinessConnector {

	public void connect(final String password, final SDK sdk, final Context context, final String ssid, final int apid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				syncConnect(password, sdk, context, ssid, apid);
			}
		}).start();
	}

	public void syncConnect(String password, final SDK sdk, Context context, final String ssid, final int apid) {
		SDKServiceData data = new ServerController().fetchConnectInfo(context, password, apid, ssid, null);
		// Only status 1 counts as granted; any other status is passed back as the failure code.
		if (data != null && data.getStatus() == 1) {
			// Stored before the callback is posted, so the success handler already sees the link
			// status.
			WiFiController.saveLinkStatus(context, ssid, 2, apid);
			sdk.Handler.post(new Runnable() {
				@Override
				public void run() {
					sdk.returnSuccess(ssid, apid, 2, true, false);
				}
			});
		} else {
			// With no answer from the server the code is 2022, and a missing message falls back to
			// a fixed text.
			final int code = data == null ? 2022 : data.getStatus();
			final String msg = data == null || data.getMsg() == null ? "认证失败，请重试" : data.getMsg();
			sdk.Handler.post(new Runnable() {
				@Override
				public void run() {
					sdk.returnFailReasion(code, msg);
				}
			});
		}
	}

	public void disconnect(final SDK sdk, Context context, String ssid, int apid) {
		// No server call is made; clearing link_SDK_status is the whole of the SDK-side
		// disconnect.
		WiFiinPreferences.setPreferenceString(context, "link_SDK_status", "");
		sdk.Handler.post(new Runnable() {
			@Override
			public void run() {
				sdk.returnDisconnectSuccess();
			}
		});
	}
}
