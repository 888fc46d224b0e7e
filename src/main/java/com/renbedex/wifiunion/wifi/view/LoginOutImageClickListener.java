/*
 * Starts LoginActivity for a result from the view's Activity context and logs the tap. It is left
 * open so the header's listener can inherit this click.
 */
package com.renbedex.wifiunion.wifi.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.renbedex.wifiunion.settings.activity.LoginActivity;

/**
 * Logged-out avatar: opens the login screen.
 */
class LoginOutImageClickListener implements View.OnClickListener {
    final FunctionView view;

    LoginOutImageClickListener(FunctionView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Request code 2 marks a login result: the header and the score are refreshed.
        Intent intent = new Intent(view.getContext(), LoginActivity.class);
        ((Activity)view.getContext()).startActivityForResult(intent, 2);
        MobclickAgent.onEvent(this.view.context,"Functionview_login");
    }
}
