/*
 * Click listener for the error layout's refresh button; it calls GameDetailActivity.refreshContent
 * to check the network again and reload.
 */
package com.renbedex.wifiunion.game;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

	final GameDetailActivity activity;

	RefreshClickListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.refreshContent();
	}

}
