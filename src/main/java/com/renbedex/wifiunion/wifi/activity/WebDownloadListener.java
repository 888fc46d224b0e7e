/*
 * Download listener that turns the download URL into an ACTION_VIEW intent started from
 * PotalAuthActivity; user agent, MIME type and size are not used.
 */
package com.renbedex.wifiunion.wifi.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link on the portal page is handed to the system (browser or download manager).
 */
final class WebDownloadListener implements DownloadListener {
	final PotalAuthActivity activity;

	WebDownloadListener(PotalAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// startActivity throws when nothing can handle the URL; the catch only logs it, so the tap
		// then does nothing.
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
