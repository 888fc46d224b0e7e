/*
 * Holds a null-safe emptiness test; whitespace-only text counts as not empty.
 */
package com.renbedex.wifiunion.tryluck.joke.common.util;

public final class StringUtil {

	/**
	 * True for null and for a string of length 0.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
