/*
 * Keeps one lazily created instance, made by a synchronized getter, that stores the application
 * context taken from whatever context init receives. getContext returns null until init has run.
 */
package com.renbedex.base.util;

import android.content.Context;

/**
 * Holds the application context for the helpers of this package.
 */
public final class AppInitializer {

	private static AppInitializer instance;

	private Context context;

	public static synchronized AppInitializer getInstance() {
		if (instance == null)
			instance = new AppInitializer();
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}
}
