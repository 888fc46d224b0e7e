/*
 * Back-button handler for the forgot-password screen. It finishes the activity and then logs the
 * back event to analytics under that activity.
 */
package com.renbedex.wifiunion.settings.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

	final class ForgetPasswordBackListener implements
		View.OnClickListener {
	final ForgetpasswordActivity activity;
	
	ForgetPasswordBackListener(ForgetpasswordActivity activity){
	    this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
		MobclickAgent.onEvent(activity, "ForgetpasswordActivity_back");
	}
	
}
