/*
 * Click handler that forwards every click to closeMerchantDialog() of the MerchantWifiListView it
 * holds.
 */
package com.renbedex.base.ui;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final MerchantWifiListView view;

	CancelClickListener(MerchantWifiListView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.closeMerchantDialog();
	}
}
