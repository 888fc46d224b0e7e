/*
 * Two writes to ConnectView's fields: the flag records the choice, and GONE takes the banner out
 * of the layout at once.
 */
package com.renbedex.wifiunion.wifi.view;

import android.view.View;

/**
 * The banner's close image: hides the banner and keeps it closed for this header.
 */
final class CancelClickListener implements View.OnClickListener {
	final ConnectView view;

	CancelClickListener(ConnectView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.isCancel = true;
		view.layoutBanner.setVisibility(View.GONE);
	}
}
