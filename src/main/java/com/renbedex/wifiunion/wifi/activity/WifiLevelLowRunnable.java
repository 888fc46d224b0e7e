package com.renbedex.wifiunion.wifi.activity;

import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.R;

/**
 * The signal was too weak to check the password: hides the overlay and says so.
 */
final class WifiLevelLowRunnable implements Runnable {
	final ShareWifiActivity activity;

	WifiLevelLowRunnable(ShareWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.hideDarkDialog();
		ToastUtil.show(activity.getString(R.string.wifi_level_low), 1000);
	}
}
