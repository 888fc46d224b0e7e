/*
 * Acts on the bind result code stored on the activity. The codes are -1 network error, 0 success,
 * 1 wrong password, 2 not logged in, 3 number already bound and 4 account bound to another phone.
 * Codes 3 and 4 only show a toast, and code 3 also leaves the screen. Any other code does nothing.
 */
package com.renbedex.wifiunion.settings.activity;

import com.renbedex.base.ui.DialogHelper;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.startup.AppInitializer;
import com.renbedex.wifiunion.comm.AppConfig;

final class BindMemberResultRunnable implements Runnable {
	final BindMemberActivity activity;
	
	BindMemberResultRunnable(BindMemberActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
    	switch(activity.bindMemberCode){
		case -1: //网络
			ToastUtil.show(activity.getString(R.string.net_error), 1000);
			break;
		case 0: //成功
			ToastUtil.show("绑定成功", 1000);
			AppConfig.currentMember.setUsername(activity.username);
			// Clearing loggedIn makes login run again with the newly bound number.
			AppInitializer.loggedIn=false;//重新登录
			// The caller gets result code 99 with the phone number and the trimmed password as
			// extras.
			activity.setResult(99, activity.getIntent().putExtra("username", activity.username).putExtra("password", activity.passwordText.getText().toString().trim()));
		    activity.onBackPressed();
			break;
		case 1: //密码错误
			// A wrong password clears all three inputs, so the number and code must be entered
			// again.
			activity.passwordText.setText("");
			activity.yanzhenEditText.setText("");
			activity.register_username.setText("");
			ToastUtil.show("密码错误", 1000);
			break;
		case 2: //未登录
			// The dialog listener reveals the password field so the next register tap sends a
			// password.
			DialogHelper.getInstance().popLoginDialog(activity,R.string.to_register, new BindMemberLoginDialogListener(this));
			break;
		case 3:
			activity.onBackPressed();
			ToastUtil.show("已绑定该手机号", 1000);
			break;
		case 4:
			ToastUtil.show("账号已绑定其他手机", 1000);
		default :
			break;
		}		
	}
}
