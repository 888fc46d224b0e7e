/*
 * Handles the password prompt for a secured network. The checkbox-confirm variant forgets the
 * current network, builds and enables a configuration from the typed password, and on success
 * shows the connecting status, closes the dialog, saves the input locally and, if allowed, shares
 * the network; cancelling resets the connecting status.
 */
package com.renbedex.wifiunion;

import android.net.wifi.WifiConfiguration;

import com.renbedex.base.ui.DialogHelper;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.model.WifiInfoModel;

final class PasswordDialogListener implements DialogHelper.DialogConfermListener {
    final MainActivity activity;
    final WifiInfoModel model;

    PasswordDialogListener(MainActivity activity, WifiInfoModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final void onCancle() {
		activity.reSetupConnectingStatus();
    }

    @Override
    public final boolean onConferm(String result) {
        return false;
    }

    @Override
    public final boolean onConferm(String result, boolean iscansave) {
        boolean r;
        // The password goes into the shared model before the attempt and is set back to an empty
        // string on failure, so the model only keeps a password that addAndEnableNetwork accepted.
        model.passwd = result;
        if(activity.currentWifiInfo != null) {
        	WifiConnectionManager.getInstance().disconnectAndForget(activity.currentWifiInfo);
        }
        WifiConfiguration wc = WifiConnectionManager.getInstance().createConfiguration(model.ssid, 
        		model.passwd, model.wifiSecurityType);
        r = WifiConnectionManager.getInstance().addAndEnableNetwork(wc);
        if(r) {
        	//直接加密联网
        	activity.showConnectingStatus(model);
        	DialogHelper.getInstance().dismissPwdInputDialog();
        	PreferenceUtil.saveUserInputWifi(model.ssid, result, model.routeMac);
        	if(iscansave) activity.directnoPwdShareWifiToCloud(model);
        } else {
        	model.passwd = "";
        }
        // Passes on the result of addAndEnableNetwork; only on true does this method dismiss the
        // input dialog.
        return r;
    }
}
