/*
 * Background task that logs in as a visitor. The visitor name is read from preferences; on first
 * use it is built as "yk_" plus PreferenceUtil.getUniqueId() and saved, so later runs reuse the
 * same name. A login result of 0 clears the stored third-party login, login name and password, and
 * rebuilds the main activity's WifiinUtil. It then posts closeProgressRunable after 200 ms. Any
 * other result posts errorRunable.
 */
package com.renbedex.wifiunion.settings.activity;

import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.base.util.WifiinUtil;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.api.MemberApi;

final class VisitorLoginTask implements Runnable {
    final UserInfoEditActivity activity;

    VisitorLoginTask(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String visitorName = PreferenceUtil.getPreference("user_visitorname");
        if (visitorName == null || visitorName.equals("")) {
            visitorName = "yk_" + PreferenceUtil.getUniqueId();
            PreferenceUtil.putPreference("user_visitorname", visitorName);
        }
        if (MemberApi.login("", visitorName, "000000", 1) == 0) {
            PreferenceUtil.putPreference("login_third_part", "");
            PreferenceUtil.putPreference("user_loginname", "");
            PreferenceUtil.putPreference("user_pass", "");
            MainActivity._instance.wifiinUtil = new WifiinUtil(MainActivity._instance);
            activity.handler.postDelayed(activity.closeProgressRunable, 200L);
        } else {
            activity.handler.post(activity.errorRunable);
        }
    }
}
