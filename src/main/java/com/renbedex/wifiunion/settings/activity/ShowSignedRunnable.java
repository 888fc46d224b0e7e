/*
 * Updates the sign-in panel with the beans just won, then passes the same score to signTommrow,
 * refreshScore and hideAddScoreLayout, in that order.
 */
package com.renbedex.wifiunion.settings.activity;

import android.view.View;

/**
 * After a sign-in: shows the beans won for a moment, tomorrow's reward and the new score.
 */
final class ShowSignedRunnable implements Runnable {
	final UserInfoActivity activity;
	final String score;

	ShowSignedRunnable(UserInfoActivity activity, String score) {
		this.activity = activity;
		this.score = score;
	}

	@Override
	public final void run() {
		// A score of "10" shows as "+10盟豆".
		activity.addScoreTextView.setText("+" + score + "盟豆");
		activity.addScoreLayout.setVisibility(View.VISIBLE);
		activity.signTommrow(score);
		activity.refreshScore();
		activity.hideAddScoreLayout();
	}
}
