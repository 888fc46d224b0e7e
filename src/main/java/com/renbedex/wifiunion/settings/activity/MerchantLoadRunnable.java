/*
 * Background task that loads the tapped Wi-Fi's details by its router MAC. Only when a merchant is
 * found does it download the images and then post refreshImageRunnable to the main thread.
 */
package com.renbedex.wifiunion.settings.activity;

import com.renbedex.wifiunion.api.MerchantApi;

final class MerchantLoadRunnable implements Runnable {
    final WifiInformationActivity activity;

    MerchantLoadRunnable(WifiInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.merchant = MerchantApi.queryWifiDetail(activity.clickWifi.routeMac);
        if (activity.merchant != null) {
            activity.downLoadImage();
            activity.handler.post(activity.refreshImageRunnable);
        }
    }

}
