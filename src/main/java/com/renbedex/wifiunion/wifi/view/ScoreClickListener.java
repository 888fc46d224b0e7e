/*
 * Routes a tap on the score by login state: with no AppConfig.currentMember it goes to
 * LoginActivity, otherwise to IntegralDetailActivity.
 */
package com.renbedex.wifiunion.wifi.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.settings.activity.IntegralDetailActivity;
import com.renbedex.wifiunion.settings.activity.LoginActivity;

/**
 * Score line: opens the points detail.
 */
final class ScoreClickListener implements View.OnClickListener {
    final FunctionView view;

    ScoreClickListener(FunctionView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Without a member the login screen comes first (request code 2).
        if (AppConfig.currentMember == null) {
            Intent intent = new Intent(view.getContext(), LoginActivity.class);
            ((Activity)view.getContext()).startActivityForResult(intent, 2);
        } else {
            // Request code 0 is also the one MyMsgTouchListener uses.
            Intent intent = new Intent(view.getContext(), IntegralDetailActivity.class);
            ((Activity)view.getContext()).startActivityForResult(intent, 0);
        }
        // The analytics event is sent whichever screen opened.
        MobclickAgent.onEvent(this.view.context,"Functionview_score");
    }
}
