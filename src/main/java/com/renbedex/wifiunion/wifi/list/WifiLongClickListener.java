/*
 * Opens the adapter's menu dialog for one network through WifiExpandableAdapter.showMenuDialog
 * when the view is long-pressed, and returns false so the long click is reported as not consumed.
 */
package com.renbedex.wifiunion.wifi.list;

import android.view.View;

import com.renbedex.wifiunion.model.WifiInfoModel;

/**
 * WiFi长点击监听
 *
 */
final class WifiLongClickListener implements View.OnLongClickListener {

	final WifiExpandableAdapter owner;
	final WifiInfoModel wifiInfo;

	WifiLongClickListener(WifiExpandableAdapter adapter, WifiInfoModel info) {
		owner = adapter;
		wifiInfo = info;
	}

	@Override
	public final boolean onLongClick(final View v) {
		WifiExpandableAdapter.showMenuDialog(owner, wifiInfo);
		return false;
	}
}
