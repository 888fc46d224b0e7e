/*
 * Runnable that first shows the wifi list when there is no current network, then switches which of
 * two panels an EarnBeanView shows, based on its selection.
 */
package com.renbedex.wifiunion;

import android.widget.RelativeLayout;

import com.renbedex.wifiunion.action.activity.EarnBeanView;

import ui.slideview.SlideBodyView;

final class EarnBeanRefreshTask implements Runnable {
    final MainActivity activity;

    EarnBeanRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.currentWifiInfo == null) activity.showWifiList();
        // Returns early while the list view or its body is not built yet, because the steps below
        // cast and index into that body.
        if (activity.wifiExpandListView == null || activity.wifiExpandListView.getBodyView() == null) return;
        SlideBodyView bodyView = (SlideBodyView)activity.wifiExpandListView.getBodyView();
        // Only the last child of the slide body is checked; if that RelativeLayout is empty there
        // is no EarnBeanView to update. A selection of 1 shows the Dianle view and hides the
        // Duomen view, and any other value does the reverse.
        if (((RelativeLayout)(bodyView.getChildAt(bodyView.getChildCount() -1))).getChildCount() > 0) {
        	EarnBeanView childAt = (EarnBeanView)((RelativeLayout)(bodyView.getChildAt(bodyView.getChildCount() -1))).getChildAt(0);
        	if (childAt.getSelected() == 1){
        		childAt.showDianleView(true);
        		childAt.showDuomenView(false);
        	} else {
        		childAt.showDianleView(false);
        		childAt.showDuomenView(true);
        	}
        }
    }
}
