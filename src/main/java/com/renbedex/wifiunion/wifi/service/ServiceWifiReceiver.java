/*
 * Turns four system broadcasts into calls on InvokeService: a finished scan, Wi-Fi switched on or
 * off, the Wi-Fi link connected or dropped, and a mobile data link coming up. It keeps no state of
 * its own, each broadcast is dispatched by its action string alone, and any other action is
 * ignored.
 */
package com.renbedex.wifiunion.wifi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * The service's own receiver of the Wi-Fi broadcasts; hands them to InvokeService.
 */
final class ServiceWifiReceiver extends BroadcastReceiver {
    final InvokeService service;

    ServiceWifiReceiver(InvokeService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            service.OnScanOver();
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // A missing extra reads as UNKNOWN, and the ENABLING, DISABLING and UNKNOWN states
            // call nothing.
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if (state == WifiManager.WIFI_STATE_ENABLED)
                service.OnWifiEnable(true);
            else if (state == WifiManager.WIFI_STATE_DISABLED)
                service.OnWifiEnable(false);
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // A broadcast without NetworkInfo is dropped; otherwise both connected and
            // disconnected are passed on.
            if (info != null)
                service.onWifiConnected(info.isConnected());
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Only a mobile network reaching CONNECTED counts; Wi-Fi changes and mobile
            // disconnects send nothing.
            if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
                    && info.getState() == NetworkInfo.State.CONNECTED)
                service.OnMobileNetConnect();
        }
    }
}
