/*
 * Checks the phone number, disables the code button, computes the code with
 * PreferenceUtil.getRandomCode and sends phone and code to MemberApi.validateFindPassSms on the
 * executor. Results come back through the activity's handler. A 0 starts the timer and shows the
 * sent toast; any other value re-enables the button and then posts the matching error Runnable.
 */
package com.renbedex.wifiunion.settings.activity;

import android.view.View;

import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.api.MemberApi;
import com.renbedex.wifiunion.executor.ExecutorHelper;

/**
 * "Get code" of the forgotten-password screen: checks the phone number, makes the code for it and has
 * the server send it by SMS; the 60 s timer starts when it was sent.
 */
final class ForgetCodeListener implements View.OnClickListener {
	final ForgetpasswordActivity activity;

	ForgetCodeListener(ForgetpasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.phoneNum = activity.phoneText.getText().toString().trim();
		if (activity.phoneNum.equals("") || !PreferenceUtil.isValidPhone(activity.phoneNum)) {
			ToastUtil.show(activity.getString(R.string.input_correct_username), 1000);
			return;
		}
		// Disabled before the request so repeated taps cannot send several messages. Only a
		// failure turns it back on here; a success leaves it off.
		activity.btnYanzhen.setClickable(false);
		// Stored on the activity as vCode, although FindPasswordClickListener computes the code
		// again instead of reading this field.
		activity.vCode = PreferenceUtil.getRandomCode(activity.phoneNum);
		final String phone = activity.phoneNum;
		final String code = activity.vCode;
		ExecutorHelper.executeTask(new Runnable() {
			public void run() {
				int result = MemberApi.validateFindPassSms(phone, code);
				if (result == 0) {
					activity.handler.post(new Runnable() {
						public void run() {
							activity.time.start();
							ToastUtil.show("短信验证码已发送，请注意查收！", 0);
						}
					});
				} else {
					activity.handler.post(new Runnable() {
						public void run() {
							activity.btnYanzhen.setClickable(true);
						}
					});
					// Here result 1 posts notRegeist, while FindPasswordClickListener posts it for
					// 2.
					if (result == 1) {
						activity.handler.post(activity.notRegeist);
					} else if (result == -1 || result == -2) {
						activity.handler.post(activity.netError);
					} else {
						activity.handler.post(activity.findPassError);
					}
				}
			}
		});
	}
}
