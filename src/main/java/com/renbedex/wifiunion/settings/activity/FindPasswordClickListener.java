/*
 * Checks the forgotten-password form on the UI thread in a fixed order and stops at the first
 * failure with a toast: phone, code present, code matching, password length, repeated password.
 * Only then does it call MemberApi.updatePasswd on the executor and post one of the activity's
 * four Runnables to its handler, chosen by the result code. phoneNum and password are written to
 * the activity because the success task reads them from there.
 */
package com.renbedex.wifiunion.settings.activity;

import android.view.View;

import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.api.MemberApi;
import com.renbedex.wifiunion.executor.ExecutorHelper;

/**
 * "Find password": checks phone, SMS code and the new password typed twice, then has the server set it.
 */
final class FindPasswordClickListener implements View.OnClickListener {
	final ForgetpasswordActivity activity;

	FindPasswordClickListener(ForgetpasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.phoneNum = activity.phoneText.getText().toString().trim();
		String code = activity.yanzhenEditText.getText().toString().trim();
		String password = activity.passwordText.getText().toString().trim();
		String again = activity.passwordagainText.getText().toString().trim();
		// Reset on every attempt, so an old mismatch message does not stay up after the inputs
		// change.
		activity.forget_passwrod_error.setVisibility(View.GONE);
		if (activity.phoneNum.equals("") || !PreferenceUtil.isValidPhone(activity.phoneNum)) {
			ToastUtil.show(activity.getString(R.string.input_correct_username), 1000);
			return;
		}
		if (code.equals("")) {
			ToastUtil.show(activity.getString(R.string.get_vcode), 1000);
			return;
		}
		// Compared, ignoring case, with PreferenceUtil.getRandomCode for the same number, which is
		// the call ForgetCodeListener made when it sent the code.
		if (!code.equalsIgnoreCase(PreferenceUtil.getRandomCode(activity.phoneNum))) {
			ToastUtil.show(activity.getString(R.string.error_vcode), 1000);
			return;
		}
		// The minimum is six characters after trimming. For example, " 12345" trims to five
		// characters and fails.
		if (password.length() < 6) {
			ToastUtil.show(activity.getString(R.string.registerpassword), 1000);
			return;
		}
		if (!password.equals(again)) {
			activity.forget_passwrod_error.setVisibility(View.VISIBLE);
			ToastUtil.show("两次输入的密码不一致", 1000);
			return;
		}
		activity.password = password;
		// Copied into finals so the background task uses the values checked here, even if
		// ForgetCodeListener later changes phoneNum.
		final String phone = activity.phoneNum;
		final String pwd = password;
		ExecutorHelper.executeTask(new Runnable() {
			public void run() {
				int result = MemberApi.updatePasswd(phone, pwd);
				// 0 posts findPassSuccess, 2 posts notRegeist, -1 or -2 post netError, and any
				// other value posts findPassError. Posting runs each of them on the UI thread.
				if (result == 0) {
					activity.handler.post(activity.findPassSuccess);
				} else if (result == 2) {
					activity.handler.post(activity.notRegeist);
				} else if (result == -1 || result == -2) {
					activity.handler.post(activity.netError);
				} else {
					activity.handler.post(activity.findPassError);
				}
			}
		});
	}
}
