/*
 * Chrome client that does the default title handling, then hands every received title to
 * showPageTitle; it fires again for each new page.
 */
package com.renbedex.wifiunion.wifi.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page title in the top bar when the screen was started without one.
 */
final class WebChromeListener extends WebChromeClient {
	final PotalAuthActivity activity;

	WebChromeListener(PotalAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		activity.showPageTitle(title);
	}
}
