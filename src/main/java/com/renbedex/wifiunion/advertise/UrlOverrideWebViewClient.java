package com.renbedex.wifiunion.advertise;

import android.content.Intent;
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
		Intent intent = new Intent(activity, AdvertiseWebViewActivity.class);
		intent.putExtra("detailurl", url);
        activity.startActivity(intent);
        return true;
	}
}
