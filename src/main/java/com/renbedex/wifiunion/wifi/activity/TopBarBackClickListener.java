/*
 * Click handler for the portal screen's top-bar back button that closes PotalAuthActivity at once
 * instead of stepping back through the page history.
 */
package com.renbedex.wifiunion.wifi.activity;

import android.view.View;

/**
 * Closes the portal page.
 */
final class TopBarBackClickListener implements View.OnClickListener {
	final PotalAuthActivity activity;

	TopBarBackClickListener(PotalAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
