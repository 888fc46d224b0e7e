/*
 * Both directions use the platform Base64 codec without line breaks. Null input gives an empty
 * string or an empty array instead of throwing, while malformed text still makes decode throw.
 */
package com.renbedex.base.util;

import android.util.Base64;

/**
 * Turns bytes into text that can be kept in preferences and the database, and back.
 */
public final class ByteEncoder {

	public static String encode(byte[] data) {
		if (data == null)
			return "";
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		if (text == null)
			return new byte[0];
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
