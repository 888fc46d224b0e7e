/*
 * Click handler on the success view that finishes the given ShareWifiActivity without setting any
 * result first.
 */
package com.renbedex.wifiunion.wifi.activity;

import android.view.View;

/**
 * Closes the screen after a successful share.
 */
final class GiftSuccessClickListener implements View.OnClickListener {
	final ShareWifiActivity activity;

	GiftSuccessClickListener(ShareWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
