/*
 * Dialog listener for the open-network prompt: confirming calls conformOpenNet on the activity and
 * returns true, while cancelling only stops the list view's refresh when the list exists.
 */
package com.renbedex.wifiunion;

import com.renbedex.base.ui.DialogHelper;

final class OpenNetDialogListener implements DialogHelper.DialogConfermListener {
    final MainActivity activity;

    OpenNetDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onConferm(String result) {
        activity.conformOpenNet();
        return true;
    }

    @Override
    public final boolean onConferm(String editText1, boolean isCheck) {
        return false;
    }

    @Override
    public final void onCancle() {
		if(activity.wifiExpandListView != null) activity.wifiExpandListView.stopRefresh();
    }
}
