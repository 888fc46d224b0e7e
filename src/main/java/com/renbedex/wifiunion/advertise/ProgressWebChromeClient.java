/*
 * Tracks page loading for AdvertiseWebViewActivity. On every progress step it passes the page body
 * to the share description, and it trims the page title into the share title.
 */
package com.renbedex.wifiunion.advertise;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient
{
    ProgressWebChromeClient(AdvertiseWebViewActivity activity){
        this.activity=activity;
    }

    final AdvertiseWebViewActivity activity;

	@Override
	public void onProgressChanged(WebView view, int progress) 
	{	
		super.onProgressChanged(view, progress);
		// The three script loads run in order: declare content, copy document.body.innerHTML into
		// it, then pass it to JsInterface.showSource, which overwrites the activity's description.
		view.loadUrl("javascript:var content = '';");
		view.loadUrl("javascript:(function(){var classobj= new Array();var classint=0;var tags=document.body;content=tags.innerHTML;})()");
		view.loadUrl("javascript:window.local_obj.showSource(content);");
		// Each progress step also posts a task to the activity's handler that makes the WebView
		// visible after 500 ms.
		activity.handler.postDelayed(new ShowWebViewRunnable(this),500);

	}

	@Override
	public void onReceivedTitle(WebView view, String title) 
	{
		super.onReceivedTitle(view, title);
        // Two fixed suffixes are removed from the page title before it becomes the share title.
        activity.title = title.replace("_东方头条新闻", "");
        activity.title = activity.title.replace("_东方头条", "");
	}
}
