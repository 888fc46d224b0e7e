/*
 * Runnable for a failed upload: dismisses the progress dialog only if it exists and is showing,
 * then shows the failure toast; the activity is left open.
 */
package com.renbedex.wifiunion.wifi.activity;

import com.renbedex.base.util.ToastUtil;

/**
 * Upload failed: closes the progress dialog and says so; the preview stays for another try.
 */
final class ErrorRunnable implements Runnable {
	final PreViewActivity activity;

	ErrorRunnable(PreViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.proDialog != null && activity.proDialog.isShowing()) {
			activity.proDialog.dismiss();
		}
		ToastUtil.show("图片上传失败，请重试", 1000);
	}
}
