/*
 * Makes the activity's WebView visible when run, reaching the activity through the chrome client
 * that scheduled it.
 */
package com.renbedex.wifiunion.advertise;

import android.view.View;

final class ShowWebViewRunnable implements Runnable
{

    ShowWebViewRunnable(ProgressWebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    final ProgressWebChromeClient chromeClient;


	@Override
	public void run() 
	{
        chromeClient.activity.webView.setVisibility(View.VISIBLE);
	}

}
