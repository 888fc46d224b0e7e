/*
 * WebViewClient for the banner web view inside ConnectView. It shows the banner layout when a page
 * finishes loading and hides it on a load error. It also takes over every link tap, so the web
 * view never navigates by itself. The tag on connectView.layoutBanner serves as a shared error
 * flag: once either error path sets it, later onPageFinished calls leave the banner hidden.
 */
package com.renbedex.wifiunion.wifi.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renbedex.base.util.ApkDownloader;
import com.renbedex.wifiunion.advertise.AdvertiseWebViewActivity;

final class ConnectWebViewClient extends WebViewClient {
	final ConnectView connectView;
	ConnectWebViewClient(ConnectView connectView) {
		super();
		this.connectView = connectView;
	}
	
	@Override
	public final void onPageFinished(WebView webview, String s) 
	{
	    super.onPageFinished(webview, s);
	    // A non-null tag means an error was already seen for this banner, so a page that still
	    // finishes loading does not bring the banner back.
	    if(connectView.layoutBanner.getTag() == null)
	    	connectView.layoutBanner.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onReceivedError(WebView webview, int i, String s, String s1) {
	    super.onReceivedError(webview, i, s, s1);
	    connectView.layoutBanner.setTag("error");
	    connectView.layoutBanner.setVisibility(View.GONE);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
	    // Links carrying openType=app open in AdvertiseWebViewActivity, with the whole URL passed
	    // as the detailurl extra. Links ending in .apk are downloaded. Any other non-empty link
	    // goes to whichever app handles ACTION_VIEW.
	    if (s.contains("openType=app")) {
	    	Intent intent1 = new Intent(connectView.getContext(), AdvertiseWebViewActivity.class);
	    	intent1.putExtra("detailurl", s);
	    	connectView.getContext().startActivity(intent1);
	    } else if (s.endsWith("error.html")) {
	        connectView.layoutBanner.setTag("error");
	        connectView.layoutBanner.setVisibility(View.GONE);
	    } else if (!TextUtils.isEmpty(s))
	         {
	         if (s.endsWith(".apk")) {
		         ApkDownloader downloadManager = new ApkDownloader(connectView.getContext());	         
		         downloadManager.download(s,connectView.getContext());
	        	}
	        else{
		        Intent intent = new Intent();
		        intent.setAction("android.intent.action.VIEW");
		        intent.setData(Uri.parse(s));
		        try {
		        	connectView.getContext().startActivity(intent);
		        } catch (ActivityNotFoundException e) {
		        	// no app installed handles this link
		        }
	          }
	         }
	    // Returning true for every URL, including empty ones and error.html, keeps the banner web
	    // view on its current page.
	    return true;
	}
}
