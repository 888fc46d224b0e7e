/*
 * On the up event over a FunctionButton, opens SettingsFunctionActivity for a result and logs
 * Functionview_changecolor. The view's context must be MainActivity, which receives that result
 * under request code 3.
 */
package com.renbedex.wifiunion.wifi.view;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.renbedex.base.ui.FunctionButton;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.settings.activity.SettingsFunctionActivity;

final class ChangeColorTouchListener implements View.OnTouchListener{
	final FunctionView view;

	ChangeColorTouchListener(FunctionView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the lift of the finger counts, so one tap starts the screen once rather than on the
		// down event and on every move.
		if (v instanceof FunctionButton && event.getAction() == MotionEvent.ACTION_UP) {
			Intent intent = new Intent();
			intent.setClass(view.getContext(), SettingsFunctionActivity.class);
			((MainActivity)view.getContext()).startActivityForResult(intent, 3);

			MobclickAgent.onEvent(this.view.context,"Functionview_changecolor");

		}
		return false;
	}
}
