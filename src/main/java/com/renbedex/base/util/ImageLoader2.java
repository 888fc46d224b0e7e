/*
 * baseDir is computed once, when the class loads, so AppConfig.dataDir must be set before anything
 * touches this class. load runs on the executor: downloadImage calls download, which writes the
 * response through FileUtil.writeFile. PreferenceUtil.cachedDrawable later finds the file by the
 * same hashCode name. The static download methods block and can also be called directly from any
 * background thread.
 */
package com.renbedex.base.util;

import android.os.Environment;
import android.widget.ImageView;

import com.renbedex.RenbedexApplication;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.executor.ExecutorHelper;
import com.renbedex.wifiunion.image.ImageLoadListener;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads images into the app's cache folder. A file is named by the caller (usually the decimal
 * url.hashCode()) and appended to cacheDir with no separator. An instance made with an ImageView loads
 * one url in the background and then calls its listener on the UI thread.
 */
public final class ImageLoader2 {

	/** app data folder, the same rule RenbedexApplication uses for AppConfig.dataDir */
	private static final String baseDir = !AppConfig.dataDir.equals("") ? AppConfig.dataDir
			: Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
					? Environment.getExternalStorageDirectory() + "/renbedex/" : "/mnt/emmc/renbedex/";

	/**
	 * Ends with a slash because file names are appended to it directly.
	 */
	public static final String cacheDir = baseDir + "cache/";
	public static final String cachePath = cacheDir;
	public static final String imageDir = baseDir + "image/";

	private ImageView imageView;
	private ImageLoadListener listener;

	public ImageLoader2() {
	}

	public ImageLoader2(ImageView imageView, ImageLoadListener listener) {
		this.imageView = imageView;
		this.listener = listener;
	}

	public ImageView getImageView() {
		return imageView;
	}

	/** Downloads url to cacheDir + url.hashCode() on a worker thread, then tells the listener. */
	public void load(final String url) {
		ExecutorHelper.executeTask(new Runnable() {
			@Override
			public void run() {
				// For example, a url whose hashCode is -42 is saved as cacheDir + "-42".
				downloadImage(url, String.valueOf(url.hashCode()));
				// The listener runs whether or not the download worked. It receives this loader,
				// so it can reach the ImageView.
				if (listener != null) {
					RenbedexApplication.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onImageLoaded(ImageLoader2.this);
						}
					});
				}
			}
		});
	}

	public static boolean downloadImage(String url, String name) {
		return download(url, cacheDir, name);
	}

	/** Blocking download of url into dir + name. */
	public static boolean download(String url, String dir, String name) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// Any status other than 200 returns false and writes nothing.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return false;
			InputStream in = connection.getInputStream();
			// writeFile closes the input stream and returns null when the write fails.
			File file = FileUtil.writeFile(dir, name, in);
			return file != null;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
