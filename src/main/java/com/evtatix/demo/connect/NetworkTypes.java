/*
 * Maps the active network's type to the SDK's code; a missing connectivity service, no active
 * network, and types such as Ethernet or Bluetooth all give 0.
 */
package com.evtatix.demo.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network as the SDK server counts it: 1 Wi-Fi, 2 mobile, 0 none or other.
 */
public final class NetworkTypes {
	private NetworkTypes() {
	}

	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The null check on the service means a device without one reads as offline instead of
		// throwing.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null)
			return 0;
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return 1;
		if (info.getType() == ConnectivityManager.TYPE_MOBILE)
			return 2;
		return 0;
	}
}
