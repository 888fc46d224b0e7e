/*
 * Click handler for the submit button; all checking happens in ShareWifiActivity.shareToCloud,
 * which RetryClickListener also calls.
 */
package com.renbedex.wifiunion.wifi.activity;

import android.view.View;

/**
 * Checks and shares the typed password.
 */
final class SubmitClickListener implements View.OnClickListener {
	final ShareWifiActivity activity;

	SubmitClickListener(ShareWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.shareToCloud();
	}
}
