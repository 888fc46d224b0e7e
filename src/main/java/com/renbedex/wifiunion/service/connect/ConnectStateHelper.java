/*
 * Holds static connect-header state and one static entry point; the private constructor blocks
 * instances. startPortalAuth relies on MainActivity._instance and does nothing while it is null.
 */
package com.renbedex.wifiunion.service.connect;

import com.renbedex.base.util.WifiinUtil;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.executor.ExecutorHelper;
import com.renbedex.wifiunion.model.WifiInfoModel;

/**
 * State shared by the connect header, and the portal login behind its auth tile.
 */
public final class ConnectStateHelper {
	/** Set when the header shows no connection. */
	public static boolean isDisconnected = false;

	private ConnectStateHelper() {
	}

	/**
	 * Logs in on the connected hotspot's portal: carrier hotspots through the carrier SDK
	 * (WifiinUtil), any other through the portal page (PotalAuthActivity), found by the online
	 * probe.
	 */
	public static void startPortalAuth() {
		// Both paths need the main screen, so nothing happens when it is not there.
		MainActivity main = MainActivity._instance;
		if (main == null)
			return;
		WifiInfoModel model = main.getCurrentWifiInfo();
		if (model != null && WifiinUtil.isWifiinNetwork(model.netType)) {
			main.wifiinUtil.connect(model);
		} else {
			// The probe does network work, so it runs on the executor. A null model is passed on
			// and handled inside the task.
			ExecutorHelper.executeTask(new PortalProbeTask(main, model));
		}
	}
}
