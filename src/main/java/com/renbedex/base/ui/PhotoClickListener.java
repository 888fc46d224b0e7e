/*
 * Click handler that forwards every click to photoImage() of the MerchantWifiListView it holds.
 */
package com.renbedex.base.ui;

import android.view.View;

final class PhotoClickListener implements View.OnClickListener {
	final MerchantWifiListView view;

	PhotoClickListener(MerchantWifiListView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.photoImage();
	}
}
