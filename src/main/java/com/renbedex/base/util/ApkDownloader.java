/*
 * download() queues one request and returns the id the download manager gives it. The file name
 * and the title both come from the URL's last path segment.
 */
package com.renbedex.base.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads an app package through the system download manager (shown in the notification bar, saved
 * under the public downloads folder by its file name).
 */
public final class ApkDownloader {

	private final DownloadManager manager;

	public ApkDownloader(Context context) {
		manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	public long download(String url, Context context) {
		Uri uri = Uri.parse(url);
		String name = uri.getLastPathSegment();
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setTitle(name);
		// The notification stays visible after completion as well as during the download.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
		// The package MIME type tells the system which app should open the finished file.
		request.setMimeType("application/vnd.android.package-archive");
		return manager.enqueue(request);
	}
}
