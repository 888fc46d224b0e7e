/*
 * Starts the Umeng feedback screen when a finger lifts off a FunctionButton, then logs
 * Functionview_advice; the touch is never consumed.
 */
package com.renbedex.wifiunion.wifi.view;

import android.view.MotionEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.renbedex.base.ui.FunctionButton;

final class FeedbackTouchListener implements View.OnTouchListener{
    final FunctionView view;

    FeedbackTouchListener(FunctionView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v instanceof FunctionButton && event.getAction() == MotionEvent.ACTION_UP) {
            // A fresh FeedbackAgent is built from the view's context on every tap.
            FeedbackAgent agent = new FeedbackAgent(view.getContext());
            agent.startFeedbackActivity();
            MobclickAgent.onEvent(this.view.context,"Functionview_advice");
        }
        return false;
    }
}
