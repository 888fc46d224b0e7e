/*
 * Back-button handler for the bind-phone screen. It finishes the activity and then records a back
 * analytics event against it. The event can still be sent because finish() only schedules
 * teardown.
 */
package com.renbedex.wifiunion.settings.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class BindMemberBackListener implements View.OnClickListener {
    final BindMemberActivity activity;
	BindMemberBackListener (BindMemberActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.finish();
		MobclickAgent.onEvent(activity, "PersonalRegisterActivity_back");
	}
}
