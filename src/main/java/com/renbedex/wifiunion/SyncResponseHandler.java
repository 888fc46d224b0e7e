/*
 * Handles a sync result. It schedules a login when no member is set and reloads the config. On
 * success it closes the sync dialog, rebuilds the wifi data, gives it to the list view and tells
 * the service which network is connected; on failure it closes the dialog and only ends the
 * refresh.
 */
package com.renbedex.wifiunion;

import android.widget.Toast;

import com.renbedex.base.ui.DialogHelper;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.async.listener.ResponseListener;
import com.renbedex.wifiunion.support.config.ConfigLoader;
import com.renbedex.wifiunion.startup.AppInitializer;

final class SyncResponseHandler implements ResponseListener {
    final MainActivity activity;

    SyncResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object result) {
        int i = (Integer)result;
		if (AppConfig.currentMember == null) AppInitializer.scheduleLogin();
		ConfigLoader.load();
		
		// Only 0 counts as success; -1 also shows an error toast, but only while the list is
		// refreshing.
		if (i == 0) {
			DialogHelper.getInstance().closeSynchroDialog();
			if(activity.wifiExpandListView != null) {
				activity.wifiExpandListView.stopRefresh();
			}
			if(activity.wifiExpandListView != null) {
				activity.buildWifiData();
				activity.wifiExpandListView.setWifiList(activity.currentWifiInfo, activity.wifiList);
		        // The service and the current network can each still be null here, for example
		        // before the service connection has finished.
		        if(activity.myService != null && activity.currentWifiInfo != null) {
		        	//有网络连接则使用wifi告知服务当前在使用的wifi
		        	activity.myService.ConWifiStateChanged("已连接", activity.currentWifiInfo.ssid);
		        }
			}
		} else {
			DialogHelper.getInstance().closeSynchroDialog();
			if(activity.wifiExpandListView != null) {
				if(activity.wifiExpandListView.isRefreshing() && i == -1){
					ToastUtil.showForDuration(activity.getString((R.string.fmt_iap_err)), Toast.LENGTH_SHORT);
				}
				activity.wifiExpandListView.stopRefresh();
			}
		}
    }
}
