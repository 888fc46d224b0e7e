/*
 * Fills the password screen's list. It shows the empty-state text when passwordlist has no entries
 * and hides it otherwise, then binds a fresh WifiPassAdapter over that list to mlist.
 */
package com.renbedex.wifiunion.settings.activity;

import android.view.View;

import com.renbedex.wifiunion.settings.adapter.WifiPassAdapter;

/**
 * Shows the loaded passwords, or that there are none.
 */
final class ShowPassRunnable implements Runnable {
	final LookpasswordActivity activity;

	ShowPassRunnable(LookpasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// A null list and an empty one both count as having no saved passwords.
		if (activity.passwordlist == null || activity.passwordlist.isEmpty()) {
			activity.personalNovalueTextView.setVisibility(View.VISIBLE);
			activity.personalNovalueTextView.setText("暂无保存的WiFi密码");
		} else {
			activity.personalNovalueTextView.setVisibility(View.GONE);
		}
		activity.wifiPassAdapter = new WifiPassAdapter(activity, activity.passwordlist);
		activity.mlist.setAdapter(activity.wifiPassAdapter);
	}
}
