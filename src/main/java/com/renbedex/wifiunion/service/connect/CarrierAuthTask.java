package com.renbedex.wifiunion.service.connect;

import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.api.NetAuthApi;
import com.renbedex.wifiunion.model.WifiInfoModel;

/**
 * Asks the server whether the member may use the carrier hotspot, then logs in through the SDK.
 */
final class CarrierAuthTask implements Runnable {
	final MainActivity activity;
	final WifiInfoModel model;

	CarrierAuthTask(MainActivity activity, WifiInfoModel model) {
		this.activity = activity;
		this.model = model;
	}

	@Override
	public final void run() {
		final int permission = NetAuthApi.checkPermissionForApp(model.ssid);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (permission == 0) {
					activity.wifiinUtil.connect(model);
				} else if (permission == 2) {
					ToastUtil.show("您暂未获得该热点的免费上网权限");
				} else {
					ToastUtil.show("认证失败，请检查网络后重试");
				}
			}
		});
	}
}
