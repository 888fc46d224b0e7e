/*
 * Dismiss callback that the popup registers on itself; it calls dismiss again only if the popup
 * still reports itself as showing.
 */
package com.renbedex.wifiunion.wifi.popup;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener{
    final WifiListPopup popup;
    PopupDismissListener(WifiListPopup popup) {
        this.popup = popup;
    }
    public final void onDismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
