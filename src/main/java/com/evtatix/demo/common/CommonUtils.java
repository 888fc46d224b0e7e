/*
 * Small stateless helpers: the local time as yyyy-MM-dd HH:mm:ss with US digits, the device model
 * from Build.MODEL, and the wall-clock time in milliseconds.
 */
package com.evtatix.demo.common;

import android.content.Context;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CommonUtils {
	private CommonUtils() {
	}

	public static String getEventDateTime() {
		// A new SimpleDateFormat on each call, because that class is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/**
	 * The device model; null would mean an unsupported device.
	 */
	public static String getDeviceType(Context context) {
		return Build.MODEL == null ? "unknown" : Build.MODEL;
	}

	public static Long getCurrentTime() {
		return Long.valueOf(System.currentTimeMillis());
	}
}
