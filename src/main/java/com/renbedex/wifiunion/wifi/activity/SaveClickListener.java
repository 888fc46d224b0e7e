/*
 * Click handler that shows the progress dialog and hands the activity's upload task to the shared
 * executor.
 */
package com.renbedex.wifiunion.wifi.activity;

import android.view.View;

import com.renbedex.wifiunion.executor.ExecutorHelper;

/**
 * Uploads the previewed image once it is shown; taps within 2 s of the last one are ignored.
 */
final class SaveClickListener implements View.OnClickListener {
	final PreViewActivity activity;

	SaveClickListener(PreViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		long now = System.currentTimeMillis();
		// clickTime changes only on accepted taps, so taps at 0, 1500 and 2100 ms start uploads at
		// 0 and 2100 only.
		if (!activity.canSaveImage || activity.preBitmap == null || now - activity.clickTime < 2000) {
			return;
		}
		activity.clickTime = now;
		activity.showProgressDialog();
		ExecutorHelper.executeTask(activity.target);
	}
}
