/*
 * Runnable that shows a submit-failed toast for 1000 ms and leaves the add-merchant activity open
 * and unchanged.
 */
package com.renbedex.wifiunion.settings.activity;

import com.renbedex.base.util.ToastUtil;

final class AddMerchantFailRunnable implements Runnable {
    final AddMerchantActivity activity;
	AddMerchantFailRunnable(AddMerchantActivity activity)
	{
		this.activity = activity;
	}
	
	public void run() {
		ToastUtil.show("提交失败，请稍后重试！", 1000);
	}
	
}
