/*
 * Opens LoginActivity for a result under request code 2, so the answer comes back to
 * UserInfoActivity's onActivityResult with that code.
 */
package com.renbedex.wifiunion.settings.activity;

import android.content.Intent;
import android.view.View;

/**
 * Logged-out user centre: a tap opens the login screen.
 */
final class UserNameLoginListener implements View.OnClickListener {
	final UserInfoActivity activity;

	UserNameLoginListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, LoginActivity.class), 2);
	}
}
