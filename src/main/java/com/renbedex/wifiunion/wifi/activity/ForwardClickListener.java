/*
 * Click handler that moves the portal screen's WebView one step forward in its history; with no
 * forward entry nothing changes.
 */
package com.renbedex.wifiunion.wifi.activity;

import android.view.View;

/**
 * Goes forward in the portal page history.
 */
final class ForwardClickListener implements View.OnClickListener {
	final PotalAuthActivity activity;

	ForwardClickListener(PotalAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.myWebView.webView.goForward();
	}
}
