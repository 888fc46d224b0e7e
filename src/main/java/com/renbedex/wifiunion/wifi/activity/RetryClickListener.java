/*
 * Click handler on the failure view that calls shareToCloud again, the same call
 * SubmitClickListener makes for the first try.
 */
package com.renbedex.wifiunion.wifi.activity;

import android.view.View;

/**
 * Checks the typed password again after a failure.
 */
final class RetryClickListener implements View.OnClickListener {
	final ShareWifiActivity activity;

	RetryClickListener(ShareWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.shareToCloud();
	}
}
