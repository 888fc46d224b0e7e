/*
 * Decides whether a link tapped in AdvertiseWebViewActivity's WebView stays in that view or opens
 * in a new instance of the activity.
 */
package com.renbedex.wifiunion.advertise;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlOverrideWebViewClient extends WebViewClient
{
    UrlOverrideWebViewClient(AdvertiseWebViewActivity activity){
        this.activity=activity;
    }

    final AdvertiseWebViewActivity activity;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) 
	{
		String pageHost = Uri.parse(activity.detailUrl).getHost();
		// A link to a different host, or any link when detailUrl has no host, returns false and
		// loads in the same WebView. The host comparison ignores case.
		if (pageHost == null || !pageHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
			return false;
		}
		// A link on detailUrl's host opens in a new AdvertiseWebViewActivity, so its page gets the
		// same posted first load with the user id parameters.
		Intent intent = new Intent(activity, AdvertiseWebViewActivity.class);
		intent.putExtra("detailurl", url);
        activity.startActivity(intent);
        return true;
	}
}
