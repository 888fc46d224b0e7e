/*
 * Click handler that forwards every click to changeImage() of the MerchantWifiListView it holds.
 */
package com.renbedex.base.ui;

import android.view.View;

final class ChangeImageClickListener implements View.OnClickListener {
	final MerchantWifiListView view;

	ChangeImageClickListener(MerchantWifiListView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.changeImage();
	}
}
