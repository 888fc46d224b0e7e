/*
 * Handles the login prompt. Confirming opens LoginActivity for a result with request code 2, which
 * the activity's onActivityResult has to match, while cancelling does nothing.
 */
package com.renbedex.wifiunion.comm;

import android.content.Intent;

import com.renbedex.base.ui.DialogHelper;
import com.renbedex.wifiunion.settings.activity.LoginActivity;

final class LoginDialogListener implements DialogHelper.DialogConfermListener {
	final BaseActivity baseActivity;

	LoginDialogListener(BaseActivity activity) {
		this.baseActivity = activity;
	}

	public final void onCancle() {
	}

	public final boolean onConferm(String arg0) {
		this.baseActivity.startActivityForResult(new Intent(
				baseActivity, LoginActivity.class), 2);
		return true;
	}

	/**
	 * The two-argument variant does nothing and returns false.
	 */
	public final boolean onConferm(String arg0, boolean arg1) {
		return false;
	}
}
