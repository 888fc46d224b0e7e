/*
 * Opens InvitefriendActivity from the FunctionView's context when a finger lifts off a
 * FunctionButton, and logs the Functionview_invite analytics event afterward.
 */
package com.renbedex.wifiunion.wifi.view;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.renbedex.base.ui.FunctionButton;
import com.renbedex.wifiunion.settings.activity.InvitefriendActivity;

final class InviteTouchListener implements View.OnTouchListener {
    final FunctionView view;

    InviteTouchListener(FunctionView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v instanceof FunctionButton && event.getAction() == MotionEvent.ACTION_UP) {

            Intent intent = new Intent(view.getContext(), InvitefriendActivity.class);
            view.getContext().startActivity(intent);

            MobclickAgent.onEvent(this.view.context,"Functionview_invite");

        }
        // False leaves the touch unconsumed, so down and move events keep reaching the button and
        // the activity starts only on the up event.
        return false;
    }
}
