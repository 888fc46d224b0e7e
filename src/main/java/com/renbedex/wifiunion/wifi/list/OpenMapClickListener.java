/*
 * Click handler for the map button in the header of group 0; it starts WiFiMapActivity from the
 * adapter's context without extras.
 */
package com.renbedex.wifiunion.wifi.list;

import android.content.Intent;
import android.view.View;

import com.renbedex.wifiunion.wifi.activity.WiFiMapActivity;

/**
 * 列表点击监听类
 */
final class OpenMapClickListener
        implements View.OnClickListener {

    final WifiExpandableAdapter adapter;

    OpenMapClickListener(WifiExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View v) {
        /**转到地图界面*/
        adapter.context.startActivity(new Intent(adapter.context, WiFiMapActivity.class));
    }
}
