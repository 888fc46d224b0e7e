/*
 * Toggles the login password field between masked and visible text on each tap, using the
 * activity's show flag to track which state comes next.
 */
package com.renbedex.wifiunion.settings.activity;

import android.text.InputType;
import android.view.View;

/**
 * Eye icon of the login form: shows or hides the password text.
 */
final class ShowPwdListener implements View.OnClickListener {
	final LoginActivity activity;

	ShowPwdListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// When show is true, this tap reveals the text; the flag flips only after the input type
		// has changed.
		if (activity.show) {
			activity.loginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			activity.loginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		activity.show = !activity.show;
		// Changing the input type can move the cursor, so it is put back at the end of the text.
		activity.loginPassword.setSelection(activity.loginPassword.getText().length());
	}
}
