/*
 * Starts UserInfoActivity for a result and logs the tap; the cast holds only when the view's
 * context is an Activity. Not final, because the header's listener extends it.
 */
package com.renbedex.wifiunion.wifi.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.renbedex.wifiunion.settings.activity.UserInfoActivity;

/**
 * Logged-in avatar: opens the member centre.
 */
class LoginImageClickListener implements View.OnClickListener {
    final FunctionView view;

    LoginImageClickListener(FunctionView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Request code 3: the header is shown again on return (a logout changes it).
        Intent intent = new Intent(view.getContext(), UserInfoActivity.class);
        ((Activity)view.getContext()).startActivityForResult(intent, 3);
        MobclickAgent.onEvent(this.view.context,"Functionview_userinfo");
    }
}
