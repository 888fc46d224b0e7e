/*
 * Closes the user info screen when its back control is tapped; no other state is changed.
 */
package com.renbedex.wifiunion.settings.activity;

import android.view.View;

final class UserInfoBackListener implements View.OnClickListener {
	final UserInfoActivity activity;

	UserInfoBackListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
