/*
 * Maps an integer level onto the platform log calls under one tag, so every line can be filtered
 * by that tag. Negative levels and levels above 2 are logged as errors.
 */
package com.renbedex.base.util;

import android.util.Log;

/**
 * Log lines of the app under one tag; level 0 debug, 1 info, 2 warning, other error.
 */
public final class LogUtil {

	private static final String TAG = "renbedex";

	public static void log(String text, int level) {
		switch (level) {
		case 0:
			Log.d(TAG, text);
			break;
		case 1:
			Log.i(TAG, text);
			break;
		case 2:
			Log.w(TAG, text);
			break;
		default:
			Log.e(TAG, text);
		}
	}
}
