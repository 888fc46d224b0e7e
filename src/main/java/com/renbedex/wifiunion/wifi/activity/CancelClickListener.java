/*
 * Click handler for the cancel button that finishes the given ShareWifiActivity with no check or
 * confirmation first.
 */
package com.renbedex.wifiunion.wifi.activity;

import android.view.View;

/**
 * Closes the screen (cancel button).
 */
final class CancelClickListener implements View.OnClickListener {
	final ShareWifiActivity activity;

	CancelClickListener(ShareWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
