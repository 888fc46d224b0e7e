/*
 * Relays the password-check outcome to the runnables held by ShareWifiActivity: success, weak
 * signal and wrong password each clear the listener registered on MainActivity._instance, then
 * hand the matching runnable to runOnUiThread.
 */
package com.renbedex.wifiunion.wifi.activity;

import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.listener.ShareWifiListener;

/**
 * Result of the password check. Each callback unregisters the listener first, so only one outcome
 * is handled, then runs its runnable on the main thread.
 */
final class ShareWifiListenerImpl implements ShareWifiListener {
	final ShareWifiActivity activity;

	ShareWifiListenerImpl(ShareWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void shareSuccess() {
		// Clearing comes first, so later callbacks from the same check no longer reach this object
		// through MainActivity; MainActivity._instance has to be non-null here.
		MainActivity._instance.setShareWifiListener(null);
		MainActivity._instance.runOnUiThread(activity.onConnectSuccessRunnable);
	}

	@Override
	public final void onConnectFailed() {
		MainActivity._instance.setShareWifiListener(null);
		MainActivity._instance.runOnUiThread(activity.onWifiLevelLowRunnable);
	}

	@Override
	public final void sharePassError() {
		MainActivity._instance.setShareWifiListener(null);
		MainActivity._instance.runOnUiThread(activity.onPassErrorRunnable);
	}
}
