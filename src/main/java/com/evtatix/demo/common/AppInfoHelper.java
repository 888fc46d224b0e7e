/*
 * Reads and writes the SDK account kept in WiFiinPreferences, and builds the parameter maps sent
 * with account and login requests. baseParams gathers the partner key, the partner member id, the
 * device model, the current time in milliseconds and fixed client fields. getLoginParams adds the
 * stored user id and login type. saveLoginInfo is the write side, keeping what a login answer
 * returned.
 */
package com.evtatix.demo.common;

import android.content.Context;

import com.evtatix.demo.sdkEntity.SDKServiceData;
import com.evtatix.demo.tools.WiFiinPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK account of the bound member: its id and token at the SDK server, and the login
 * parameters.
 */
public final class AppInfoHelper {
	private AppInfoHelper() {
	}

	/**
	 * Reads the same KEY_USERID entry as getUserId; both give 0 when nothing is stored.
	 */
	public static int getPartnerId(Context context) {
		return WiFiinPreferences.getPreferenceInt(context, "KEY_USERID", 0);
	}

	public static int getUserId(Context context) {
		return WiFiinPreferences.getPreferenceInt(context, "KEY_USERID", 0);
	}

	public static String getToken(Context context) {
		return WiFiinPreferences.getPreferenceString(context, "STRING_TOKEN");
	}

	private static Map<String, Object> baseParams(Context context) {
		// A new map on each call, so a caller can add keys without affecting other requests.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("partnerKey", WiFiinPreferences.getPreferenceString(context, "sdkpartnerkey"));
		map.put("partnerUserId", WiFiinPreferences.getPreferenceString(context, "sdkpartneruserid"));
		map.put("deviceType", CommonUtils.getDeviceType(context));
		map.put("time", CommonUtils.getCurrentTime());
		map.put("clientVersion", "2.5.50");
		map.put("os", 0);
		return map;
	}

	public static Map<String, Object> getAccountParams(Context context) {
		return baseParams(context);
	}

	public static Map<String, Object> getLoginParams(Context context) {
		Map<String, Object> map = baseParams(context);
		map.put("userId", getUserId(context));
		map.put("loginType", WiFiinPreferences.getPreferenceString(context, "KEY_LOGINTYPE"));
		return map;
	}

	/**
	 * Keeps the token of a login answer; with bind the partner member counts as bound.
	 */
	public static void saveLoginInfo(Context context, SDKServiceData data, boolean bind) {
		// Only a non-null token or a positive user id overwrites the stored value, so a partial
		// answer keeps the earlier ones.
		if (data.getFields() != null) {
			if (data.getFields().getToken() != null)
				WiFiinPreferences.setPreferenceString(context, "STRING_TOKEN", data.getFields().getToken());
			if (data.getFields().getUserId() > 0)
				WiFiinPreferences.setPreferenceInt(context, "KEY_USERID", data.getFields().getUserId());
		}
		// Binding copies the current partner member id into KEY_BOUND_USER, the value
		// LocationUtils.isBound compares against.
		if (bind)
			WiFiinPreferences.setPreferenceString(context, "KEY_BOUND_USER",
					WiFiinPreferences.getPreferenceString(context, "sdkpartneruserid"));
	}
}
