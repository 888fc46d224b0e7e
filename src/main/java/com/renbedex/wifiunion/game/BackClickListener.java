/*
 * Click listener that ends the GameDetailActivity it holds by calling finish, so the top bar's
 * back button closes the screen.
 */
package com.renbedex.wifiunion.game;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final GameDetailActivity activity;

	BackClickListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
