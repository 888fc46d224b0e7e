/*
 * Runnable that hands the WifiInfoModel captured at construction to the activity's connect view,
 * so that view redraws the current network each time the task runs.
 */
package com.renbedex.wifiunion;

import com.renbedex.wifiunion.model.WifiInfoModel;

final class CurrentWifiRefreshTask implements Runnable {
    final MainActivity activity;
    final WifiInfoModel model;
    CurrentWifiRefreshTask(MainActivity activity, WifiInfoModel model) {
        this.activity = activity;
        this.model = model;
    }
    @Override
    public final void run() {
        activity.wifiExpandListView.connectView.refreshCurrentWifiModel(model);
    }
}
