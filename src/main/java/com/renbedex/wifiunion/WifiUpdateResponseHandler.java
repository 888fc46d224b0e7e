/*
 * Handles the reply for the captured network models. Codes 0 and 1 cache every model and refresh
 * the display when one matches the current network's router MAC; -2 only caches them; 50 reloads
 * the user's score; any other code is ignored.
 */
package com.renbedex.wifiunion;

import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.async.listener.ResponseListener;

import java.util.ArrayList;

final class WifiUpdateResponseHandler implements ResponseListener {
    final MainActivity activity;
    /**
     * Raw list that must hold only WifiInfoModel instances, since the loops cast it to that type.
     */
    final ArrayList models;

    WifiUpdateResponseHandler(MainActivity activity, ArrayList models) {
        this.activity = activity;
        this.models = models;
    }

    @Override
    public final void onResponse(Object result) {
        int i = (Integer)result;
        if (i == 0 || i == 1) {
            for(WifiInfoModel model : (ArrayList<WifiInfoModel>)models) {
                PreferenceUtil.cacheShareWifi(model);
                // Matching is by routeMac, and the current network's routeMac must be non-null
                // here.
                if(activity.currentWifiInfo != null && activity.currentWifiInfo.routeMac.equals(model.routeMac)) {
                    activity.refreshShowWifi(activity.currentWifiInfo);
                }
            }
        } else if (i == -2) {
            for(WifiInfoModel model : (ArrayList<WifiInfoModel>)models) {
                PreferenceUtil.cacheShareWifi(model);
            }
        } else if (i == 50) {
            activity.reGetUserScore();
        }
    }
}
