/*
 * Posted through the activity's handler, it shows the generic failure toast and changes nothing
 * else on the screen.
 */
package com.renbedex.wifiunion.settings.activity;

import com.renbedex.base.util.ToastUtil;

final class FindPasswordErrorTask implements Runnable {
	final ForgetpasswordActivity activity;

	FindPasswordErrorTask(ForgetpasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ToastUtil.show("找回密码失败，请重试", 1000);
	}
}
