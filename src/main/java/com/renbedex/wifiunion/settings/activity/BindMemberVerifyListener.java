/*
 * Verify-button handler of the bind-phone screen. It reads the phone number and rejects it if it
 * is empty or invalid. Otherwise it generates the code with PreferenceUtil.getRandomCode, locks
 * the button and starts BindMemberSendCodeRunnable in the background. BindMemberHandler later
 * unlocks the button on failure, or keeps it locked while the countdown runs on success.
 */
package com.renbedex.wifiunion.settings.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.executor.ExecutorHelper;

final class BindMemberVerifyListener implements View.OnClickListener {
    final BindMemberActivity activity;
	
	BindMemberVerifyListener(BindMemberActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Unlike the register listener, this reads the number without trim(). It writes it to the
		// shared username field that the send task reads.
		activity.username   = activity.register_username.getText().toString();
		
		MobclickAgent.onEvent(activity, "PersonalRegisterActivity_verify");
		
		if ((activity.username == null) || (activity.username.equals(""))) {
			ToastUtil.show(activity.getString(R.string.input_correct_username), 1000);
			activity.btnYanzhen.setClickable(true);
			return;
		} else if (!PreferenceUtil.isValidPhone(activity.username)) {
			ToastUtil.show(activity.getString(R.string.input_correct_username), 1000);
			activity.btnYanzhen.setClickable(true);
			return;
		}
		
		// The generated code is kept on the activity, where the send task reads it.
		activity.vCode = PreferenceUtil.getRandomCode(activity.username);
		
		// Locked until the server answers, so one tap sends one SMS.
		activity.btnYanzhen.setClickable(false);
		ExecutorHelper.executeTask(new BindMemberSendCodeRunnable(this));
	}
}
