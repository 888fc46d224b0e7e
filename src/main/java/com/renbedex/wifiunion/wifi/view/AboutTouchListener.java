/*
 * Opens the about screen when a finger lifts off a FunctionButton and records a MobclickAgent
 * event named Functionview_about. The held FunctionView supplies the context that starts the
 * activity.
 */
package com.renbedex.wifiunion.wifi.view;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.renbedex.base.ui.FunctionButton;
import com.renbedex.wifiunion.settings.activity.AboutActivity;

final class AboutTouchListener implements View.OnTouchListener{
    final FunctionView view;

    AboutTouchListener(FunctionView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v instanceof FunctionButton && event.getAction() == MotionEvent.ACTION_UP) {

            Intent intent=new Intent();
            intent.setClass(view.getContext(), AboutActivity.class);
            view.getContext().startActivity(intent);

            MobclickAgent.onEvent(this.view.context,"Functionview_about");

        }
        // Returning false leaves the touch unconsumed, so the button still gets its normal touch
        // handling.
        return false;
    }

}
