/*
 * Runs each login or logout on a new thread and posts the outcome through sdk.Handler, so the
 * SDK's return methods run on the main thread. connect loads the client accounts and hands them to
 * the provider. On code 1005 it records the link as apType 1 in link_SDK_status before reporting
 * success. disconnect asks the provider for the logout status and clears link_SDK_status only on
 * 1006. The lazily built instance, with its single provider, is shared with ReloginTask.
 */
package com.evtatix.demo.connect;

import android.content.Context;

import com.evtatix.demo.common.ParamParser;
import com.evtatix.demo.connect.zhongchuanglian.ZhongChuangLianConnector;
import com.evtatix.demo.sdkEntity.ClientAccount;
import com.evtatix.demo.tools.WiFiinPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Seamless carrier login (apType 1): logs in at the portal with the SDK's client accounts and logs
 * out again; results reach the SDK on the main thread. The state is kept in link_SDK_status.
 */
public final class WiFiController {
	private static WiFiController instance;
	private final ConnectProvider provider = new ZhongChuangLianConnector();

	private WiFiController() {
	}

	/**
	 * synchronized keeps two first callers from each building an instance with its own provider.
	 */
	public static synchronized WiFiController getInstance() {
		if (instance == null)
			instance = new WiFiController();
		return instance;
	}

	/**
	 * Stored as a query string of ssid, apType and apid, which disconnect blanks after a logout
	 * that returns 1006.
	 */
	static void saveLinkStatus(Context context, String ssid, int apType, int apid) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ssid", ssid);
		map.put("apType", apType);
		map.put("apid", apid);
		WiFiinPreferences.setPreferenceString(context, "link_SDK_status", ParamParser.toQueryString(map));
	}

	/**
	 * The login result: code 1005 when online.
	 */
	Map<Integer, String> authenticate(Context context, String password) {
		List<ClientAccount> accounts = ClientAccounts.load(context);
		// With no accounts the provider is never called, and the 2022 answer has no 1005, so both
		// connect and ReloginTask treat it as a failed login.
		if (accounts.isEmpty()) {
			Map<Integer, String> result = new HashMap<Integer, String>();
			result.put(2022, "认证失败，请重试");
			return result;
		}
		return provider.authenticate(context, password, accounts);
	}

	public void connect(final SDK sdk, final Context context, final String password, final String ssid, final int apid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<Integer, String> result = authenticate(context, password);
				if (result.containsKey(1005)) {
					saveLinkStatus(context, ssid, 1, apid);
					sdk.Handler.post(new Runnable() {
						@Override
						public void run() {
							sdk.returnSuccess(ssid, apid, 1, true, false);
						}
					});
				} else {
					// A failed result reports its first key and that key's message; an empty map
					// falls back to code 2022 and the same message as the no-accounts case.
					final int code = result.isEmpty() ? 2022 : result.keySet().iterator().next();
					final String msg = result.isEmpty() ? "认证失败，请重试" : result.get(code);
					sdk.Handler.post(new Runnable() {
						@Override
						public void run() {
							sdk.returnFailReasion(code, msg);
						}
					});
				}
			}
		}).start();
	}

	public void disconnect(final SDK sdk, final Context context, String ssid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final int code = provider.checkLogoutStatus(context);
				// The status is cleared on the worker thread before the callback is posted, so it
				// is already blank when returnDisconnectSuccess runs.
				if (code == 1006)
					WiFiinPreferences.setPreferenceString(context, "link_SDK_status", "");
				sdk.Handler.post(new Runnable() {
					@Override
					public void run() {
						if (code == 1006)
							sdk.returnDisconnectSuccess();
						else
							sdk.returnDisconnectFail();
					}
				});
			}
		}).start();
	}
}
