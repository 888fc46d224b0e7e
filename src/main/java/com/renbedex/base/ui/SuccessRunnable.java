/*
 * Posted by MerchantSubmitTask when applyMerchant returns 0. The view's context must be a
 * MerchantActivity, whose sync dialog is closed before the activity switches to the waiting page.
 */
package com.renbedex.base.ui;

import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.settings.activity.MerchantActivity;

/**
 * Merchant application sent: the member now waits for review, and the page says so.
 */
final class SuccessRunnable implements Runnable {
	final CreatMarchentView view;

	SuccessRunnable(CreatMarchentView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		MerchantActivity activity = (MerchantActivity) view.getContext();
		activity.closeSynchroDialog();
		ToastUtil.showToast("提交成功，请等待审核！", 1000);
		if (AppConfig.currentMember != null) {
			// The cached member gets approve status 0 before the waiting page shows; this step is
			// skipped when no member is signed in.
			AppConfig.currentMember.setAppRoveStatus(0);
		}
		activity.showWaitExamineView();
	}
}
