/*
 * Click handler for the map screen's right top-bar button; showWifiList refreshes the list and
 * shows the popup when it is hidden.
 */
package com.renbedex.wifiunion.wifi.activity;

import android.view.View;

/**
 * Shows the nearby hotspot list again.
 */
final class MapListClickListener implements View.OnClickListener {
	final WiFiMapActivity activity;

	MapListClickListener(WiFiMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showWifiList();
	}
}
