/*
 * Click handler that reloads the current page in the portal screen's WebView, leaving its back and
 * forward history as it was.
 */
package com.renbedex.wifiunion.wifi.activity;

import android.view.View;

/**
 * Reloads the portal page.
 */
final class RefreshClickListener implements View.OnClickListener {
	final PotalAuthActivity activity;

	RefreshClickListener(PotalAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.myWebView.webView.reload();
	}
}
