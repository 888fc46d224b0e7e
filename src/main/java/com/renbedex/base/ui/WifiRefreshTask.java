/*
 * Copies serverList into the adapter's backing list and redraws; a null serverList leaves the list
 * empty rather than stale.
 */
package com.renbedex.base.ui;

final class WifiRefreshTask implements Runnable {
	final MerchantWifiListView view;

	WifiRefreshTask(MerchantWifiListView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.merchantWiFiList.clear();
		if (view.serverList != null) {
			view.merchantWiFiList.addAll(view.serverList);
		}
		view.adapter.notifyDataSetChanged();
	}
}
