/*
 * Runnable that switches the activity to its wifi list. It stops the enable view's animation if
 * that view is showing. It then builds the list view when there is no scan thread yet, or
 * otherwise moves visibility from the enable view to the list, and finally shows the list.
 */
package com.renbedex.wifiunion;

import android.view.View;

final class WifiListRefreshTask implements Runnable {
    final MainActivity activity;

    WifiListRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Does nothing until the menu exists.
        if (activity.mMenu == null) return;
        if (activity.wifiExpandListView.wifiEnableView != null && activity.wifiExpandListView.wifiEnableView.isShown()) {
            activity.wifiExpandListView.wifiEnableView.stopAnimation();
        }
        if (activity.scanThread == null) activity.showWifiExpandListView();
        else {
            activity.wifiExpandListView.wifiEnableView.setVisibility(View.GONE);
            activity.wifiExpandListView.expandWifiListView.setVisibility(View.VISIBLE);
        }
        activity.showWifiList();
    }
}
