/*
 * Forwards every click, whatever view was clicked, to MerchantWifiListView.addWifi.
 */
package com.renbedex.base.ui;

import android.view.View;

final class AddWifiClickListener implements View.OnClickListener {
	final MerchantWifiListView view;

	AddWifiClickListener(MerchantWifiListView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.addWifi();
	}
}
