/*
 * Runnable that makes the activity's WebView visible; WebPageClient posts it 500 ms after a page
 * finishes loading.
 */
package com.renbedex.wifiunion.game;

import android.view.View;

final class ShowWebViewTask implements Runnable {

	final WebPageClient client;

	ShowWebViewTask(WebPageClient client) {
		this.client = client;
	}

	@Override
	public final void run() {
		client.activity.webView.setVisibility(View.VISIBLE);
	}

}
