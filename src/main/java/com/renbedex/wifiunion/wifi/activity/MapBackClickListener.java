/*
 * Click handler for the map screen's back button that finishes WiFiMapActivity; its onDestroy then
 * dismisses the popup.
 */
package com.renbedex.wifiunion.wifi.activity;

import android.view.View;

/**
 * Leaves the hotspot map.
 */
final class MapBackClickListener implements View.OnClickListener {
	final WiFiMapActivity activity;

	MapBackClickListener(WiFiMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
