/*
 * Passes the tapped row's WifiInfoModel, found by position in the popup's wifiList, to the popup's
 * select listener if one is set, then closes the popup if it is still showing.
 */
package com.renbedex.wifiunion.wifi.popup;

import android.view.View;
import android.widget.AdapterView;

import com.renbedex.wifiunion.model.WifiInfoModel;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final WifiListPopup popup;

    ItemClickListener(WifiListPopup popup) {
        this.popup = popup;
    }

    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        if (popup.selectListener != null) {
            popup.selectListener.onWifiSelected(popup.wifiList.get(i));
        }
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
