/*
 * Dialog listener for a high-level network. On plain confirmation it asks the activity to connect
 * to the captured model, passing on the highLevel flag given at construction; the checkbox variant
 * and cancel do nothing.
 */
package com.renbedex.wifiunion;

import com.renbedex.base.ui.DialogHelper;
import com.renbedex.wifiunion.model.WifiInfoModel;

final class HighLevelWifiDialogListener implements DialogHelper.DialogConfermListener {
    final MainActivity activity;
    final WifiInfoModel model;
    final boolean highLevel;

    HighLevelWifiDialogListener(MainActivity activity, WifiInfoModel model, boolean highLevel) {
        this.activity = activity;
        this.model = model;
        this.highLevel = highLevel;
    }

    @Override
    public final boolean onConferm(String result) {
        activity.connHighLevelWifi(model, highLevel);
        // Returns false after starting the connection, whereas OpenNetDialogListener returns true
        // on confirm.
        return false;
    }

    @Override
    public final boolean onConferm(String editText1, boolean isCheck) {
        return false;
    }

    @Override
    public final void onCancle() {
    }
}
