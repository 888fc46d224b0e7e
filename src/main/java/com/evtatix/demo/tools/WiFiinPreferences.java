/*
 * Static helpers over one private preferences file. Each setter commits synchronously, so it
 * blocks on disk and the value is stored before it returns.
 */
package com.evtatix.demo.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own settings store (SharedPreferences "wifiin_sdk").
 */
public final class WiFiinPreferences {
	private WiFiinPreferences() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("wifiin_sdk", Context.MODE_PRIVATE);
	}

	public static String getPreferenceString(Context context, String key) {
		// A missing key reads as empty, so a cleared entry and one never written look the same to
		// callers.
		return prefs(context).getString(key, "");
	}

	public static void setPreferenceString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	/**
	 * Values must be read with the type they were written with; SharedPreferences throws
	 * ClassCastException otherwise.
	 */
	public static long getPreferenceLong(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public static void setPreferenceLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static int getPreferenceInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void setPreferenceInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}
}
