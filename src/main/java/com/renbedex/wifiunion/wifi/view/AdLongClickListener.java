/*
 * The true return is the only effect, so the framework takes the long press as handled and goes no
 * further with it.
 */
package com.renbedex.wifiunion.wifi.view;

import android.view.View;

/**
 * Consumes long presses on the banner's web view (no text selection or context menu).
 */
final class AdLongClickListener implements View.OnLongClickListener {
	final ConnectView view;

	AdLongClickListener(ConnectView view) {
		this.view = view;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
