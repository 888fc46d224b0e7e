/*
 * Runnable that saves the captured network model through WifiCloudClient and then uploads the
 * connection log, in that order.
 */
package com.renbedex.wifiunion;

import com.renbedex.wifiunion.api.WifiCloudClient;
import com.renbedex.wifiunion.model.WifiInfoModel;

final class SaveWifiModelTask implements Runnable {
    final MainActivity activity;
    final WifiInfoModel model;

    SaveWifiModelTask(MainActivity activity, WifiInfoModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final void run() {
        WifiCloudClient.saveCommonWifi(model);
        WifiCloudClient.uploadConnectLog();
    }
}
