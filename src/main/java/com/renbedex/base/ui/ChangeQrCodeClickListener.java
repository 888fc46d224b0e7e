/*
 * Click handler that forwards every click to changeQRCode() of the MerchantWifiListView it holds.
 */
package com.renbedex.base.ui;

import android.view.View;

final class ChangeQrCodeClickListener implements View.OnClickListener {
	final MerchantWifiListView view;

	ChangeQrCodeClickListener(MerchantWifiListView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.changeQRCode();
	}
}
