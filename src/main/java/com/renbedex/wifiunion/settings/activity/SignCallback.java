/*
 * Calls the sign-in API on a worker thread. It records the outcome in preferences and in the
 * cached member, then hands the score or message to the activity's show methods.
 */
package com.renbedex.wifiunion.settings.activity;

import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.api.WifiApi;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.model.SignModel;

/**
 * Daily sign-in off the UI thread: on success keeps the day and the score won and shows them; a refusal
 * (already signed today) or a failure shows the server's message.
 */
final class SignCallback implements Runnable {
	final UserInfoActivity activity;

	SignCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		SignModel signModel = WifiApi.sign();
		// Uses the server time when known, otherwise the device clock in milliseconds as text;
		// this is stored as the day of the last sign-in.
		String now = AppConfig.serverTime != null ? AppConfig.serverTime : String.valueOf(System.currentTimeMillis());
		if (signModel.getCode() == 0) {
			PreferenceUtil.putPreference("isSignStr", now);
			PreferenceUtil.putPreference("signScore", signModel.getScore());
			if (AppConfig.currentMember != null) {
				try {
					// A score of "10" on a member holding 120 gives 130. A non-numeric score
					// leaves the member's total unchanged but is still shown.
					AppConfig.currentMember.setScore(AppConfig.currentMember.getScore() + Integer.parseInt(signModel.getScore()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			activity.showSigned(signModel.getScore());
		} else if (signModel.getCode() == -1) {
			// Code -1 passes no message and leaves the stored day untouched.
			activity.showSignPanel(null);
		} else {
			// refused: already signed in today
			PreferenceUtil.putPreference("isSignStr", now);
			activity.showSignPanel(signModel.getMessage());
		}
		// Cleared after every branch so that another sign-in can start.
		activity.isQianDaoing = false;
	}
}
