/*
 * Runs on the UI thread through the handler after the server accepted the new password.
 */
package com.renbedex.wifiunion.settings.activity;

import com.renbedex.base.util.ToastUtil;

/**
 * New password set: hands phone and password back to the login screen (result 98) and closes.
 */
final class FindPasswordSuccessTask implements Runnable {
	final ForgetpasswordActivity activity;

	FindPasswordSuccessTask(ForgetpasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ToastUtil.show("密码修改成功，请登录", 1000);
		// Reads the values that FindPasswordClickListener stored before sending, so both are set
		// by the time this runs.
		activity.intent.putExtra("username", activity.phoneNum);
		activity.intent.putExtra("password", activity.password);
		// Uses result code 98 rather than RESULT_OK, so the caller has to test for 98.
		activity.setResult(98, activity.intent);
		activity.finish();
	}
}
