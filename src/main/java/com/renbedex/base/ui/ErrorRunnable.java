/*
 * Posted by MerchantSubmitTask when the submission fails. It closes the sync dialog and shows a
 * failure toast; the view's context must be a MerchantActivity, or the cast throws.
 */
package com.renbedex.base.ui;

import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.settings.activity.MerchantActivity;

final class ErrorRunnable implements Runnable {
	final CreatMarchentView view;

	ErrorRunnable(CreatMarchentView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		((MerchantActivity) view.getContext()).closeSynchroDialog();
		ToastUtil.showToast("提交失败，请稍后重试！", 1000);
	}
}
