/*
 * Fetches a remote file into the image cache at most once per cached name, doing the network work
 * through ExecutorHelper.
 */
package com.renbedex.wifiunion.support.config;

import android.text.TextUtils;

import com.renbedex.base.util.ImageLoader2;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.executor.ExecutorHelper;

import java.io.File;

/**
 * Fetches the rule file named by the app properties' "hideAdvertisement" (AppConfig.sessionTag) into
 * ImageLoader2.cacheDir + its hashCode, where the news pages read it. The download runs on a worker
 * thread, so load() may be called from the UI thread.
 */
public final class ConfigLoader {

	/**
	 * Does nothing when the tag is empty or does not start with http, which also admits https.
	 */
	public static void load() {
		final String url = AppConfig.sessionTag;
		if (TextUtils.isEmpty(url) || !url.startsWith("http"))
			return;
		// The cache name is the URL's hashCode as text, so a negative hash gives a name with a
		// leading minus; an existing file skips the download.
		if (new File(ImageLoader2.cacheDir + url.hashCode()).exists())
			return;
		ExecutorHelper.executeTask(new Runnable() {
			@Override
			public void run() {
				ImageLoader2.download(url, ImageLoader2.cacheDir, String.valueOf(url.hashCode()));
			}
		});
	}
}
