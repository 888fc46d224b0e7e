/*
 * Shows the news home page in a WebView inside an inflated layout and switches between three
 * states: a loading animation, the page, and an error layout with a refresh button. The
 * constructor sets up the page settings and the helper listeners, each given this view, then calls
 * refresh to start the first load. hideTopbar runs scripts in the loaded page to restyle it.
 */
package com.renbedex.wifiunion.tryluck.toutiao;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ant.liao.GifView;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.NetworkUtil;
import com.renbedex.wifiunion.R;

/**
 * 热点资讯: the news home page in a WebView. Every link opens NewsDetailActivity. The loading
 * image shows until the page is half loaded; the error layout (with its refresh button) replaces
 * the page when offline or when loading fails. The top bar is hidden unless a host shows it.
 */
public class NewsContentView extends RelativeLayout {
	static final String NEWS_URL = "http://toutiao.eastday.com/?qid=wifiunion";

	TopBar topBar;
	View errorLayout;
	WebView myWebView;
	GifView mGifView;
	/**
	 * new Handler() with no arguments binds to the looper of the thread that builds the view,
	 * normally the main thread.
	 */
	Handler handler = new Handler();

	public NewsContentView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.content_news_weblayout, this);
		topBar = (TopBar) findViewById(R.id.potalauth_main_top);
		// Hidden by default so the view can be embedded without a bar; NewsContentActivity shows
		// it again.
		topBar.setVisibility(View.GONE);
		errorLayout = findViewById(R.id.main_webview_error);
		Button refreshBtn = (Button) findViewById(R.id.main_error_refresh);
		myWebView = (WebView) findViewById(R.id.webview);
		mGifView = (GifView) findViewById(R.id.activity_wificraker_GifView);
		mGifView.setGifImage(R.drawable.news_load_gif);
		mGifView.setGifImageType(GifView.GifImageType.COVER);

		WebSettings settings = myWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Appends " wifiunion" to the stock agent instead of replacing it, so the page still sees
		// the normal browser details.
		settings.setUserAgentString(settings.getUserAgentString() + " wifiunion");

		refreshBtn.setOnClickListener(new RefreshClickListener(this));
		myWebView.setWebChromeClient(new ContentWebChromeClient(this));
		myWebView.setWebViewClient(new ContentWebViewClient(this));
		myWebView.setOnTouchListener(new TopBarTouchListener(this));
		refresh();
	}

	/** Hides the page's own header and its image ads. */
	void hideTopbar() {
		// Each script only changes styles in the current document, so the changes are lost on the
		// next page load and have to be applied again.
		myWebView.loadUrl("javascript:(function(){var tags=document.getElementsByTagName(\"header\");for(var i in tags){tags[i].style.display = \"none\"; }})()");
		myWebView.loadUrl("javascript:(function(){var tags=document.getElementsByTagName(\"body\");tags[0].style.paddingTop = \"0px\"; })()");
		myWebView.loadUrl("javascript:(function(){var tags=document.getElementsByClassName(\"baiduimageplusm-title-img-only\");for(var i in tags){tags[i].style.display = \"none\"; }})()");
		myWebView.loadUrl("javascript:(function(){var tags=document.getElementsByClassName(\"baiduimageplusm-icon-only\");for(var i in tags){tags[i].style.display = \"none\"; }})()");
	}

	/** Loads the news home again; the page stays hidden behind the loading image until it shows. */
	void refresh() {
		// Offline: only the error layout shows and no load is attempted.
		if (!NetworkUtil.isNetworkAvailable()) {
			errorLayout.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			mGifView.setVisibility(View.GONE);
		} else {
			errorLayout.setVisibility(View.GONE);
			mGifView.setVisibility(View.VISIBLE);
			// The page stays GONE during the load with the animation in its place; refresh never
			// makes it visible again itself.
			myWebView.setVisibility(View.GONE);
			myWebView.loadUrl(NEWS_URL);
		}
	}
}
