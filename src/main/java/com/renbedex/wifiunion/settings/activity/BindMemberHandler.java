/*
 * Main-thread handler for the SMS-code steps of the bind-phone screen. It receives the message
 * codes that BindMemberSendCodeRunnable sends, and any other code is ignored.
 */
package com.renbedex.wifiunion.settings.activity;

import android.os.Handler;
import android.os.Message;

import com.renbedex.base.util.ToastUtil;

final class BindMemberHandler extends Handler {
	final BindMemberActivity activity;
	
	BindMemberHandler(BindMemberActivity activity)
	{
		this.activity = activity;
	}
	
	public void handleMessage(Message message){
		switch (message.what) {
		// The code was sent: start the countdown and keep the verify button locked while it runs.
		case 2001:
			activity.time.start();
			activity.btnYanzhen.setClickable(false);
			ToastUtil.show("短信验证码已发送，请注意查收！", 0);
			break;
		// Codes 2002, 2003 and 2004 all unlock the verify button so a code can be requested again.
		// They differ only in the toast text.
		case 2002:
			activity.btnYanzhen.setClickable(true);
			ToastUtil.show("获取短信验证码失败，请重新发送！", 0);
			break;
		case 2003:
			activity.btnYanzhen.setClickable(true);
			ToastUtil.show("获取短信验证码异常！", 0);
			break;
		case 2004:
			activity.btnYanzhen.setClickable(true);
			ToastUtil.show("该用户已注册！", 0);
			break;
		}
	}
	
}
