/*
 * WebViewClient for the game page. It schedules ShowWebViewTask on the activity's handler each
 * time a page finishes, and it shows a short toast whenever a load error is reported.
 */
package com.renbedex.wifiunion.game;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.renbedex.base.util.ToastUtil;

final class WebPageClient extends WebViewClient {

	final GameDetailActivity activity;

	WebPageClient(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView wev, String url) {
		super.onPageFinished(wev, url);
		// Each finished page, including back navigations, posts another reveal 500 ms later.
		activity.handler.postDelayed(new ShowWebViewTask(this), 500L);
	}

	@Override
	public final void onReceivedError(WebView view, int errorcode, String des, String failingUrl) {
		ToastUtil.show("onReceivedError is called", Toast.LENGTH_SHORT);
		super.onReceivedError(view, errorcode, des, failingUrl);
	}
}
