/*
 * Checks the bind-phone form when the register button is tapped. Only if every check passes does
 * it start BindMemberRequestRunnable on a background executor. The button is made unclickable at
 * the start, and every rejection makes it clickable again before returning, so a failed check
 * never leaves it locked. On success it stays locked until the request task re-enables it. Checks
 * run in this order: phone number, password (only when its field is visible), then the SMS code.
 */
package com.renbedex.wifiunion.settings.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.renbedex.base.util.CryptoUtil;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.executor.ExecutorHelper;
import com.renbedex.wifiunion.comm.AppConfig;

final class BindMemberRegisterListener implements View.OnClickListener
{
	final BindMemberActivity activity;
	
	BindMemberRegisterListener (BindMemberActivity activity){
		this.activity = activity;
	}
	
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	@Override
	public void onClick(View v) {
	
	    activity.username = activity.register_username.getText().toString().trim();
		activity.registernow.setClickable(false);

		MobclickAgent.onEvent(activity, "PersonalRegisterActivity_register");
		
		// An empty number and an invalid phone number both show the same toast and return.
		if (activity.username == null || activity.username.equals(""))
		{
			activity.registernow.setClickable(true);
			ToastUtil.show(activity.getString(R.string.input_correct_username), 1000);
			return;
		}else if (!PreferenceUtil.isValidPhone(activity.username))
		{
			activity.registernow.setClickable(true);
			ToastUtil.show(activity.getString(R.string.input_correct_username), 1000);
			return;
		}
		//密码
		String password = activity.passwordText.getText().toString().trim();	
		// The password is checked only while its field is shown; when hidden, the empty string
		// goes on to the request. A visible password must be non-empty and at least 6 characters,
		// so "12345" is rejected.
		if (activity.passwordText.getVisibility()==View.VISIBLE) {
			if (TextUtils.isEmpty(password)) {
				activity.registernow.setClickable(true);
				ToastUtil.show(activity.getString(R.string.input_correct_passwd), 1000);
				return;
			}else if (password.length()<6)
			{
				activity.registernow.setClickable(true);
				ToastUtil.show(activity.getString(R.string.registerpassword), 1000);
				return;
			}
		}
		
		String code = activity.yanzhenEditText.getText().toString().trim();		
		// The expected code is stored in preferences under the phone number, encrypted with
		// AppConfig.desKey. If decryption throws, the stored value is compared as it was read.
		String vCode = PreferenceUtil.getPreference(activity.username);
		if (!TextUtils.isEmpty(vCode))
		{
			try {
				vCode = CryptoUtil.decrypt(AppConfig.desKey, vCode);
			} catch (Exception e) {e.printStackTrace();	}
		}

		// An empty entered code is rejected before the comparison with a prompt to get a code.
		if (TextUtils.isEmpty(code))
		{
			activity.registernow.setClickable(true);
			ToastUtil.show(activity.getString(R.string.get_vcode), 1000);
			return;
		}else if (!code.equalsIgnoreCase(vCode))
		{
			activity.registernow.setClickable(true);
			ToastUtil.show(activity.getString(R.string.error_vcode), 1000);
			return;
		}

    	ExecutorHelper.executeTask(new BindMemberRequestRunnable(this, password));
	}
}
