/*
 * Click handler that calls hideDarkDialog on the given ShareWifiActivity, so a tap on the overlay
 * dismisses it.
 */
package com.renbedex.wifiunion.wifi.activity;

import android.view.View;

/**
 * A tap on the overlay hides it.
 */
final class DarkClickListener implements View.OnClickListener {
	final ShareWifiActivity activity;

	DarkClickListener(ShareWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.hideDarkDialog();
	}
}
