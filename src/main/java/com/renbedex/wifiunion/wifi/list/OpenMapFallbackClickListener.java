/*
 * Click handler for the placeholder row shown for a non-zero netType; it opens WiFiMapActivity the
 * same way the header map button does.
 */
package com.renbedex.wifiunion.wifi.list;

import android.content.Intent;
import android.view.View;

import com.renbedex.wifiunion.wifi.activity.WiFiMapActivity;

final class OpenMapFallbackClickListener
        implements View.OnClickListener {

    final WifiExpandableAdapter adapter;

    OpenMapFallbackClickListener(WifiExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View v) {
        /**转到地图界面*/
        adapter.context.startActivity(new Intent(adapter.context, WiFiMapActivity.class));
    }
}
