/*
 * Shares the current page from the top bar's share button, using the activity's URL, title,
 * description and iconUrl. Nothing happens when the activity has no URL.
 */
package com.renbedex.wifiunion.advertise;

import android.view.View;

import com.renbedex.base.util.ShareHelper;

import java.io.UnsupportedEncodingException;

final class ShareClickListener implements View.OnClickListener {
    ShareClickListener(AdvertiseWebViewActivity activity){
        this.activity=activity;
    }

    final AdvertiseWebViewActivity activity;

	@Override
	public void onClick(View v) {
        String url = activity.detailUrl;
        if (url == null) {
            return;
        }

		try {
			// The URL is encoded with the platform default charset and then decoded as UTF-8. If
			// UTF-8 were unsupported, the catch shares the original URL instead.
			String shareUrl = new String(url.getBytes(), "utf-8");
			ShareHelper.share(activity.webView, shareUrl, activity.title, activity.description,
					activity.iconUrl);
		} catch (UnsupportedEncodingException e) {
			ShareHelper.share(activity.webView, url, activity.title, activity.description,
					activity.iconUrl);
			e.printStackTrace();
		}
	}
}
