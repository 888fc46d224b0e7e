/*
 * Row click handler that asks the adapter's activity to connect to the row's network.
 */
package com.renbedex.wifiunion.wifi.list;

import android.view.View;

import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.model.WifiInfoModel;

final class ConnectWifiClickListener
        implements View.OnClickListener {

    final WifiExpandableAdapter adapter;

    final WifiInfoModel model;

    ConnectWifiClickListener(WifiExpandableAdapter adapter, WifiInfoModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    public final void onClick(View v) {

        // Casts the adapter's context to MainActivity; any exception, a failed cast included, is
        // only printed, and the click does nothing else.
        try {
            ((MainActivity) adapter.context).connectWifi(model, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
