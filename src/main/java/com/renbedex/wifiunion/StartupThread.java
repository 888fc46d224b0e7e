/*
 * Thread run at startup. It sets the analytics channel and checks for updates unless the channel
 * is one of three excluded names or the version_start preference turns this off. It then starts
 * the push agent, reads the last version, sets up preferences, binds and starts InvokeService
 * using the activity's connection, asks WifiConnectionManager to clean up configurations, and
 * updates the online config.
 */
package com.renbedex.wifiunion;

import android.app.Service;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.renbedex.base.util.AppInfoUtil;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.wifi.service.InvokeService;

final class StartupThread extends Thread {
    final MainActivity activity;

    StartupThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AnalyticsConfig.setChannel(AppConfig.appName);
        if (!AppConfig.appName.equalsIgnoreCase("baidu")
                && !AppConfig.appName
                .equalsIgnoreCase("91zhushou")
                && !AppConfig.appName
                .equalsIgnoreCase("androidmarket")) {
            String versionStart = PreferenceUtil
                    .getPreference("version_start");
            // An unset preference counts as enabled, so the check runs on first launch; any value
            // other than "true" or empty turns it off.
            if ("true".equals(versionStart)
                    || TextUtils.isEmpty(versionStart)) {
                UmengUpdateAgent
                        .setChannel(AppConfig.appName);
                UmengUpdateAgent.update(MainActivity._instance);
            }
        }
        PushAgent mPushAgent = PushAgent.getInstance(MainActivity._instance);
        mPushAgent.enable();
        mPushAgent.setMessageChannel(AppConfig.appName);
        mPushAgent.onAppStart();

        String lastversion = AppInfoUtil
                .getValue(activity, "lastversion");
        if (!TextUtils.isEmpty(lastversion)) {
            // The stored value is split on '#' and its second part is kept; for example "abc#2.1"
            // gives "2.1", so the value is expected to contain '#'.
            AppConfig.lastVersion = lastversion.split("#")[1];
        }
        PreferenceUtil.initOnStartup();

        Intent intent = new Intent(
                MainActivity._instance, InvokeService.class);
        // Starting the service as well as binding it keeps it running after an unbind; the
        // connection sc fills activity.myService once binding completes.
        activity.bindService(intent, activity.sc,
                Service.BIND_AUTO_CREATE);
        activity.startService(intent);
        WifiConnectionManager.getInstance()
                .cleanUpConfigurations();
        MobclickAgent
                .updateOnlineConfig(MainActivity._instance);
    }
}
