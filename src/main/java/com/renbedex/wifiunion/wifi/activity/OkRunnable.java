/*
 * Runnable for a finished upload: dismisses the progress dialog if it is showing, sets result code
 * 4 for the caller and finishes the preview.
 */
package com.renbedex.wifiunion.wifi.activity;

/**
 * Upload done: the merchant screen refreshes its header on result 4.
 */
final class OkRunnable implements Runnable {
	final PreViewActivity activity;

	OkRunnable(PreViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.proDialog != null && activity.proDialog.isShowing()) {
			activity.proDialog.dismiss();
		}
		activity.setResult(4);
		activity.finish();
	}
}
