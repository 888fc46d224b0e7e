/*
 * Starts MymsgActivity for a result when a finger lifts off a FunctionButton, then logs the tap.
 */
package com.renbedex.wifiunion.wifi.view;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.renbedex.base.ui.FunctionButton;
import com.renbedex.wifiunion.settings.activity.MymsgActivity;

/**
 * Opens the member's messages; request code 0 refreshes the list and the red dot on return.
 */
final class MyMsgTouchListener implements View.OnTouchListener {
    final FunctionView view;

    MyMsgTouchListener(FunctionView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v instanceof FunctionButton && event.getAction() == MotionEvent.ACTION_UP) {
            Intent intent = new Intent(view.getContext(), MymsgActivity.class);
            ((Activity)view.getContext()).startActivityForResult(intent, 0);

            MobclickAgent.onEvent(this.view.context,"Functionview_mymsg");
        }
        // False passes the touch on to the button's own handling.
        return false;
    }
}
