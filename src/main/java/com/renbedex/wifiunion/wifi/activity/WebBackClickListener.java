/*
 * Click handler that moves the portal WebView one step back in its history, unlike
 * TopBarBackClickListener, which closes the screen.
 */
package com.renbedex.wifiunion.wifi.activity;

import android.view.View;

/**
 * Goes back in the portal page history.
 */
final class WebBackClickListener implements View.OnClickListener {
	final PotalAuthActivity activity;

	WebBackClickListener(PotalAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.myWebView.webView.goBack();
	}
}
