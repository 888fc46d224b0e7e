/*
 * Opens MerchantActivity when a finger lifts off a FunctionButton, passing the current Wi-Fi along
 * as the "CKICK_WIFI" extra, then logs the tap.
 */
package com.renbedex.wifiunion.wifi.view;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.renbedex.base.ui.FunctionButton;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.settings.activity.MerchantActivity;

final class MeichantTouchListener implements View.OnTouchListener {
    final FunctionView view;

    MeichantTouchListener(FunctionView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v instanceof FunctionButton && event.getAction() == MotionEvent.ACTION_UP) {
            Intent intent = new Intent(view.getContext(), MerchantActivity.class);
            // Reads the static MainActivity._instance, which must be set while this view is on
            // screen.
            intent.putExtra("CKICK_WIFI", MainActivity._instance.getCurrentWifiInfo());
            view.getContext().startActivity(intent);

            MobclickAgent.onEvent(this.view.context,"Functionview_meichant");
        }
        // False keeps the button's own touch handling running.
        return false;
    }
}
