/*
 * On the up event over a FunctionButton, sends a signed-out user to LoginActivity and a signed-in
 * user to MywifiActivity. Both are started for a result from the hosting Activity.
 */
package com.renbedex.wifiunion.wifi.view;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.renbedex.base.ui.FunctionButton;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.settings.activity.LoginActivity;
import com.renbedex.wifiunion.settings.activity.MywifiActivity;

final class MywifiTouchListener implements View.OnTouchListener{
	final FunctionView view;

	MywifiTouchListener(FunctionView view) {
		this.view = view;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v instanceof FunctionButton && event.getAction() == MotionEvent.ACTION_UP) {
			// The event is logged before the branch, so it counts taps whether or not a member is
			// signed in.
			MobclickAgent.onEvent(this.view.context,"Functionview_mywifi");
			if(AppConfig.currentMember == null){
				// 未登录时先进入登录页
				Intent intent = new Intent(view.getContext(), LoginActivity.class);
				((Activity)view.getContext()).startActivityForResult(intent, 2);
			}else {
				// Request code 0 here and 2 for login let the activity's result handler tell the
				// two screens apart.
				Intent intent = new Intent(view.getContext(), MywifiActivity.class);
				((Activity)view.getContext()).startActivityForResult(intent, 0);
			}
		}
		return false;
	}
}
