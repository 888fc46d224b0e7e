/*
 * Base activity that owns a single reusable progress dialog and offers a login prompt leading to
 * LoginActivity.
 */
package com.renbedex.wifiunion.comm;

import android.app.Activity;

import com.renbedex.RenbedexApplication;
import com.renbedex.base.ui.DialogHelper;
import com.renbedex.base.ui.MyProgressDialog;
import com.renbedex.wifiunion.R;

public class BaseActivity extends Activity {
	MyProgressDialog proDialog = null;

	/**
	 * Posts the dismissal to the UI thread, so it may be called from worker threads.
	 */
	public void closeProgressDialog() {
		RenbedexApplication.runOnUiThread(new DismissProgressRunnable(
				this));
	}

	protected void popLoginDialog() {
		DialogHelper.getInstance().popLoginDialog(this,
				new LoginDialogListener(this));
	}

	/**
	 * Creates the non-cancelable dialog once and reuses it; calling again while it is shown only
	 * replaces the text.
	 */
	public void showProgressDialog(String progressText) {
		if (proDialog == null) {
			proDialog = new MyProgressDialog(BaseActivity.this);
			proDialog.setCancelable(false);
		}
		if (!proDialog.isShowing())
			proDialog.show();

		proDialog.loadingDialogText.setText(progressText);
	}

}
