/*
 * Shows a portal-authentication web page in a MyWebView, loading the intent's "url" extra or a
 * fixed home page when that extra is missing or empty. onCreate reads the "title" and "url"
 * extras, sets up the web view's settings, listeners and navigation buttons, and starts the load.
 * Only then does it find the top bar and call init, which needs mtopbar to be set. The title field
 * is shared with showPageTitle: a title passed in the intent takes priority over the loaded page's
 * own title.
 */
package com.renbedex.wifiunion.wifi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.RadioGroup;

import com.renbedex.base.ui.MyWebView;
import com.renbedex.base.ui.TopBar;
import com.renbedex.wifiunion.R;

/**
 * 门户认证
 *
 */
public class PotalAuthActivity extends Activity {

	MyWebView myWebView;
	private RadioGroup radio;
	private TopBar mtopbar;
	private String title;
	private String weburl;

	public void initWebView(){

	}

	/**
	 * Sets the back icon and the top-bar title, using the "title" extra when it is non-empty and
	 * the potalauth string otherwise. It reads mtopbar, so it must run after findViewById has
	 * assigned it, as onCreate does.
	 */
	public void init() {
		mtopbar.leftButton.setImageResource(R.drawable.back);
		if (title != null && !title.equals("")) {
			mtopbar.titleText.setText(title);
		} else {
			mtopbar.titleText.setText(R.string.potalauth);
		}
		mtopbar.leftButton.setOnClickListener(new TopBarBackClickListener(this));
	}

	/**
	 * The page title replaces the default title only when no title was passed in.
	 */
	final void showPageTitle(String pageTitle) {
		// mtopbar is assigned near the end of onCreate, after the page load has started, so the
		// null check stops a call made before that point from failing.
		if ((title == null || title.equals("")) && mtopbar != null && pageTitle != null) {
			mtopbar.titleText.setText(pageTitle);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.potralauth);

		Intent intent = getIntent();
        // Either extra may be absent, which leaves its field null. The checks below treat null and
        // "" the same way.
        if (intent != null) {
            title = intent.getStringExtra("title");
            weburl = intent.getStringExtra("url");
        }

		radio = (RadioGroup) findViewById(R.id.radio);
		radio.setVisibility(View.GONE);

		myWebView = (MyWebView) findViewById(R.id.potalauth_webview);
		myWebView.webView.setDownloadListener(new WebDownloadListener(this));
		myWebView.webView.setWebChromeClient(new WebChromeListener(this));
		myWebView.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		myWebView.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);// 设置渲染的优先级
		myWebView.webView.getSettings().setJavaScriptEnabled(true);//支持javascript
        myWebView.webView.getSettings().setBlockNetworkImage(false);
        myWebView.webView.getSettings().setDomStorageEnabled(true);
        myWebView.webView.getSettings().setLoadWithOverviewMode(true);
        myWebView.webView.getSettings().setSavePassword(false);
        myWebView.webView.getSettings().setSaveFormData(true);
        myWebView.webView.getSettings().setLoadsImagesAutomatically(true);// 支持自动加载图片

		// A given URL is requested with zoom off and " wifiunion" added to the user agent. Without
		// one, a fixed home page loads with zoom on.
		if (weburl != null && !weburl.equals("")) {

			myWebView.webView.getSettings().setSupportZoom(false);
			myWebView.webView.getSettings().setUseWideViewPort(false);
			myWebView.webView.getSettings().setBuiltInZoomControls(false);
			WebSettings settings = myWebView.webView.getSettings();
			// Appending " wifiunion" to the current user agent string lets the requested page tell
			// this client apart from a plain browser.
			settings.setUserAgentString( settings.getUserAgentString()+" wifiunion");
			myWebView.webView.loadUrl(weburl);
		} else {

			// 手动设置首页
			myWebView.webView.getSettings().setUseWideViewPort(true);
			myWebView.webView.getSettings().setSupportZoom(true); // 支持缩放
			myWebView.webView.getSettings().setBuiltInZoomControls(true);
			myWebView.webView.loadUrl("http://www.baidu.com");
		}

		// 设置默认webview的后退前进按钮不可用
        myWebView.forward.setClickable(false);
		// The forward and back buttons start out unclickable, before their click listeners are
		// attached.
		myWebView.back.setClickable(false);
		myWebView.forward.setOnClickListener(new ForwardClickListener(this));
		myWebView.back.setOnClickListener(new WebBackClickListener(this));
		myWebView.refresh.setOnClickListener(new RefreshClickListener(this));
        myWebView.webView.setWebViewClient(new WebViewClientListener(this));
		// 自定义标题栏
		mtopbar = (TopBar) findViewById(R.id.potalauth_main_top);
		init();

		myWebView.webView.requestFocus();

	}
}
