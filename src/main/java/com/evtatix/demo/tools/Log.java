/*
 * Static pass-throughs; String.valueOf turns a null message into the text "null" before it reaches
 * android.util.Log.
 */
package com.evtatix.demo.tools;

/**
 * The SDK's log: android.util.Log under the SDK's tags.
 */
public final class Log {
	private Log() {
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
