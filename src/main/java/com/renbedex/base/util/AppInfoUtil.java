/*
 * Reads each asset on the calling thread, decoding it with the platform's default charset.
 */
package com.renbedex.base.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reads the app's own settings shipped as asset files (e.g. "lastversion" = "x#y", "channel" = "x#name").
 */
public final class AppInfoUtil {

	/** The text of asset file name, lines joined; "" when there is none. */
	public static String getValue(Context context, String name) {
		String result = "";
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(name)));
			String line;
			while ((line = reader.readLine()) != null)
				result += line;
			reader.close();
		} catch (Exception e) {
			// no such asset
		}
		// If reading fails partway, the text read up to then is returned.
		return result;
	}
}
