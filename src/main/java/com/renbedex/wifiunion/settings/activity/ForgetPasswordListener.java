/*
 * Starts ForgetpasswordActivity for a result with request code 0. The answer goes to
 * LoginActivity's result handling, not to this listener.
 */
package com.renbedex.wifiunion.settings.activity;

import android.content.Intent;
import android.view.View;

/**
 * "Forgot password": opens ForgetpasswordActivity, which hands the new name and password back (result 98).
 */
final class ForgetPasswordListener implements View.OnClickListener {
	final LoginActivity activity;

	ForgetPasswordListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, ForgetpasswordActivity.class), 0);
	}
}
