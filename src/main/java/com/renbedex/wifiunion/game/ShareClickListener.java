/*
 * Click listener for the top bar's share button; it passes the activity's WebView, detail URL,
 * name, description and image URL to ShareHelper.share.
 */
package com.renbedex.wifiunion.game;

import android.view.View;

import com.renbedex.base.util.ShareHelper;

final class ShareClickListener implements View.OnClickListener {
	final GameDetailActivity activity;

	ShareClickListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int sharetypes[] = {1, 2, 3, 4};
		ShareHelper.share(activity.webView,activity.detailUrl,
			activity.name,activity.description,activity.imgUrl);
	}

}
