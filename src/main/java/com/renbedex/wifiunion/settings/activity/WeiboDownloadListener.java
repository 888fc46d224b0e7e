/*
 * Receives the Weibo SDK's cancel callback for the app download prompt and takes no action in
 * response.
 */
package com.renbedex.wifiunion.settings.activity;

import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;

/**
 * The Weibo app is not installed and the user declined to download it: nothing to do.
 */
final class WeiboDownloadListener implements IWeiboDownloadListener {
	final InvitefriendActivity activity;

	WeiboDownloadListener(InvitefriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel() {
	}
}
