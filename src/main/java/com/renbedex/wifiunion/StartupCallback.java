/*
 * Load-complete listener that shows the main view only while isLoadWifiEnable is set, then opens
 * the activity named by the "to" extra of the launching intent, if one is given.
 */
package com.renbedex.wifiunion;

import android.content.Intent;
import android.text.TextUtils;

import com.renbedex.wifiunion.listener.LoadCompleteListener;

final class StartupCallback implements LoadCompleteListener {
    final MainActivity activity;

    StartupCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadComplete() {
        // The flag is cleared before showMainView, so any later completion skips it.
        if (activity.isLoadWifiEnable) {
            activity.isLoadWifiEnable = false;
            activity.showMainView();
        }
        String to = activity.getIntent().getStringExtra("to");
        if (!TextUtils.isEmpty(to)) {
            try {
                Intent intent = new Intent();
                // The extra must be a fully qualified class name; an unknown name is only logged,
                // and nothing is launched.
                Class clazz = Class.forName(to);
                intent.setClass(activity, clazz);
                activity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
