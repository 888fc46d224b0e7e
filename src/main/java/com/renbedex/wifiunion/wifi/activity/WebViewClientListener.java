/*
 * WebView client that keeps link navigation inside the portal WebView and, after every page load,
 * makes the back and forward buttons clickable only when the history allows that move.
 */
package com.renbedex.wifiunion.wifi.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads portal links in place and enables the back/forward buttons from the page history.
 */
final class WebViewClientListener extends WebViewClient {
	final PotalAuthActivity activity;

	WebViewClientListener(PotalAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps the navigation in this WebView instead of
		// passing it to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.myWebView.forward.setClickable(view.canGoForward());
		activity.myWebView.back.setClickable(view.canGoBack());
	}
}
