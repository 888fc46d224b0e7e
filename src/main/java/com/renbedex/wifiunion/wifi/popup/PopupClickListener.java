/*
 * Closes the popup when its list layout is clicked, and only if it is still showing.
 */
package com.renbedex.wifiunion.wifi.popup;

import android.view.View;

final class PopupClickListener implements View.OnClickListener {
    final WifiListPopup popup;

    PopupClickListener(WifiListPopup popup) {
        this.popup = popup;
    }


    public final void onClick(View v) {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
