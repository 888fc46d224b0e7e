/*
 * Dismisses the activity's progress dialog on the UI thread, and does nothing if the dialog was
 * never created or is already hidden.
 */
package com.renbedex.wifiunion.comm;

final class DismissProgressRunnable implements Runnable {
	final BaseActivity baseActivity;

	DismissProgressRunnable(BaseActivity activity) {
		this.baseActivity = activity;
	}

	public final void run() {
		if (baseActivity.proDialog != null
				&& baseActivity.proDialog.isShowing())
			baseActivity.proDialog.dismiss();
	}
}
