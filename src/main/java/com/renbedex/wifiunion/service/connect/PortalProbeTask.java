/*
 * Runs off the UI thread. It uses the hotspot's own web url when there is one, otherwise it asks
 * checkNetworkRedirect, and then posts the outcome to the UI thread. A null url means the hotspot
 * is already online, the text "error" means the probe failed, and any other url is opened in
 * PotalAuthActivity.
 */
package com.renbedex.wifiunion.service.connect;

import android.content.Intent;
import android.text.TextUtils;

import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.wifi.activity.PotalAuthActivity;

/**
 * Finds the portal page (the hotspot's own page, else where the online probe is sent) and opens
 * it; says so when the hotspot is online already or the probe failed.
 */
final class PortalProbeTask implements Runnable {
	final MainActivity activity;
	final WifiInfoModel model;

	PortalProbeTask(MainActivity activity, WifiInfoModel model) {
		this.activity = activity;
		this.model = model;
	}

	@Override
	public final void run() {
		final String url;
		if (model != null && !TextUtils.isEmpty(model.weburl))
			url = model.weburl;
		else
			url = PreferenceUtil.checkNetworkRedirect();
		// Toasts and activity starts need the UI thread, so the decision is posted there.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (url == null) {
					ToastUtil.show("当前WiFi已可以上网，无需认证");
				} else if (url.equals("error")) {
					ToastUtil.show("网络检测失败，请稍后重试");
				} else {
					Intent intent = new Intent(activity, PotalAuthActivity.class);
					// model can be null on the probe path, so the title falls back to an empty
					// string.
					intent.putExtra("title", model != null ? model.ssid : "");
					intent.putExtra("url", url);
					activity.startActivity(intent);
				}
			}
		});
	}
}
