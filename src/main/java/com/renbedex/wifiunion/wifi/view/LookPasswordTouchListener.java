/*
 * Opens LookpasswordActivity when a finger lifts off a FunctionButton, then logs
 * Functionview_lookpassword. It uses a plain startActivity, so no result comes back.
 */
package com.renbedex.wifiunion.wifi.view;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.renbedex.base.ui.FunctionButton;
import com.renbedex.wifiunion.settings.activity.LookpasswordActivity;

final class LookPasswordTouchListener implements View.OnTouchListener{

		final FunctionView view;

		LookPasswordTouchListener(FunctionView view) {
			this.view = view;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v instanceof FunctionButton && event.getAction() == MotionEvent.ACTION_UP) {
				Intent intent = new Intent(view.getContext(),LookpasswordActivity.class);
				view.getContext().startActivity(intent);
				MobclickAgent.onEvent(this.view.context,"Functionview_lookpassword");
			}
			// The touch is never consumed, whatever the action or view type.
			return false;
		}

	}
