/*
 * Click handler for the top bar's back button that finishes the given ShareWifiActivity and keeps
 * no other state.
 */
package com.renbedex.wifiunion.wifi.activity;

import android.view.View;

/**
 * Closes the screen (top bar back).
 */
final class BackClickListener implements View.OnClickListener {
	final ShareWifiActivity activity;

	BackClickListener(ShareWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
