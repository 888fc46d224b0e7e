/*
 * On the boot-completed broadcast, starts InvokeService unless the boot_start preference is
 * disabled, then tries to register this receiver with the service. Its WifiStateListener2
 * callbacks are empty, and ConWifiStateChanged always returns false.
 */
package com.renbedex.wifiunion.wifi.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.listener.WifiStateListener2;

public class BootStartReceiver extends BroadcastReceiver implements WifiStateListener2 {
    static final String action_boot = "android.intent.action.BOOT_COMPLETED";
    InvokeService myService;
    private ServiceConnection sc = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            InvokeService.MyBinder binder = (InvokeService.MyBinder) iBinder;
            myService = binder.getService();
        }

        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public void OnMobileNetConnect() {

    }

    @Override
    public void OnWifiEnable(boolean flag) {

    }

    @Override
    public void OnScanOver() {

    }

    @Override
    public boolean ConWifiStateChanged(String SSID, String BSSID, int isconnect) {
        return false;
    }

    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(action_boot)) {
            String boot_start = PreferenceUtil.getPreference("boot_start");
            // An unset or empty preference counts as enabled, so boot start is on by default; any
            // value other than "true" turns it off.
            boolean isBootStart = "true".equals(boot_start) || TextUtils.isEmpty(boot_start);
            if (isBootStart) {
                Intent sIntent = new Intent(context, InvokeService.class);
                sIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startService(sIntent);
                // startService is asynchronous, so the service may not be running yet;
                // registration falls back to the static InvokeService.instance and is skipped when
                // both are null.
                if (myService != null) {
                    myService.regeistReceiver(this);
                } else if (InvokeService.instance != null) {
                    InvokeService.instance.regeistReceiver(this);
                }
            }
        }
    }
}
