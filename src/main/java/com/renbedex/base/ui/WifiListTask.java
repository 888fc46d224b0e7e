/*
 * Stores the query result in view.serverList, which WifiRefreshTask copies into the adapter list;
 * with no signed-in member nothing runs.
 */
package com.renbedex.base.ui;

import com.renbedex.wifiunion.api.MerchantApi;
import com.renbedex.wifiunion.comm.AppConfig;

/**
 * Loads the merchant's hotspots off the UI thread, then refreshes the list.
 */
final class WifiListTask implements Runnable {
	final MerchantWifiListView view;

	WifiListTask(MerchantWifiListView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (AppConfig.currentMember == null) {
			return;
		}
		view.serverList = MerchantApi.queryMerchantWifi(AppConfig.currentMember.getUserid());
		view.refreshWifiList();
	}
}
