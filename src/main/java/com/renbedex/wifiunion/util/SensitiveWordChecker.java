/*
 * Reports whether a text contains any configured word, splitting the word list again on every
 * call.
 */
package com.renbedex.wifiunion.util;

import android.text.TextUtils;

import com.renbedex.wifiunion.comm.AppConfig;

/**
 * Checks comment text against the sensitive words of the remote settings (AppConfig.sensitiveWords,
 * words separated by commas, "|" or white space).
 */
public final class SensitiveWordChecker {
	private SensitiveWordChecker() {
	}

	public static boolean containsSensitiveWord(String text) {
		if (TextUtils.isEmpty(text) || TextUtils.isEmpty(AppConfig.sensitiveWords))
			return false;
		// Runs of ASCII comma, full-width comma, | or white space act as one separator; a leading
		// separator yields an empty first word, which the length check skips.
		for (String word : AppConfig.sensitiveWords.split("[,，|\\s]+")) {
			if (word.length() > 0 && text.contains(word))
				return true;
		}
		return false;
	}
}
