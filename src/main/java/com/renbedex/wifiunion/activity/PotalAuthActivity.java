/*
 * Shows a web page inside a MyWebView with back, forward and refresh controls, titled from the
 * intent extras. onCreate reads title and url from the intent and configures the web view
 * settings. It then either posts to the given url or, when none is supplied, loads a fixed default
 * page with zoom enabled. Download, chrome, page and button events are handled by separate classes
 * that each receive this activity.
 */
package com.renbedex.wifiunion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import com.renbedex.wifiunion.view.MyWebView;
import com.renbedex.wifiunion.view.TopBar;

/**
 * 门户认证
 */
public class PotalAuthActivity extends Activity{

	/**
	 * Both fields stay null when the activity starts without these extras; the url branch and
	 * init() fall back in that case.
	 */
	private String title,weburl;

	@Override
	public void finish() {
		super.finish();
		//第一个参数是即将进入的页面的动画，第二个参数是当前页面的动画
		overridePendingTransition(2130968576,2130968577);
	}



	MyWebView myWebView;

	public void initWebView(){


	}


	private TopBar mtopbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903142);


		Intent intent =getIntent();
		if(intent!=null){
			title = intent.getStringExtra("title");
			weburl = intent.getStringExtra("url");
		}


		myWebView = (MyWebView)findViewById(2131362166);

		myWebView.webView.setDownloadListener(new WebDownloadListener(this));
		myWebView.webView.setWebChromeClient(new WebChromeClientImpl(this));
		myWebView.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		myWebView.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		//脚本可用
		myWebView.webView.getSettings().setJavaScriptEnabled(true);
		myWebView.webView.getSettings().setBlockNetworkImage(false);
		//dom得到storage
		myWebView.webView.getSettings().setDomStorageEnabled(true);

		//自适应屏幕大小，缩至最大
		myWebView.webView.getSettings().setLoadWithOverviewMode(true);

		myWebView.webView.getSettings().setSavePassword(false);
		myWebView.webView.getSettings().setSaveFormData(true);
		myWebView.webView.getSettings().setLoadsImagesAutomatically(true);

		// A non-empty url is requested with POST and a null body instead of a GET, with zoom and
		// wide viewport turned off.
		if(weburl!=null&&!weburl.equals("")){
			myWebView.webView.getSettings().setSupportZoom(false);
			myWebView.webView.getSettings().setUseWideViewPort(false);
			myWebView.webView.getSettings().setBuiltInZoomControls(false);
			myWebView.webView.postUrl(weburl, null);
			//修改UA
			WebSettings webset = myWebView.webView.getSettings();
			// Appending keeps the default agent string and adds a marker token after it.
			String useragent = webset.getUserAgentString()+ " wifiunion";
			webset.setUserAgentString(useragent);

		}else{
			// Without a url, the default page is shown with a wide viewport and pinch zoom with
			// on-screen buttons.
			myWebView.webView.getSettings().setUseWideViewPort(true);
			//允许缩放
			myWebView.webView.getSettings().setSupportZoom(true);
			//显示放大缩小的按钮
			myWebView.webView.getSettings().setBuiltInZoomControls(true);

			myWebView.webView.loadUrl("http://www.baidu.com");
		}


		myWebView.forward.setClickable(false);
		myWebView.back.setClickable(false);
		myWebView.forward.setOnClickListener(new WebForwardClickListener(this));
		myWebView.back.setOnClickListener(new WebBackClickListener(this));
		myWebView.refresh.setOnClickListener(new WebRefreshClickListener(this));

		myWebView.webView.setWebViewClient(new WebViewClientImpl(this));

		mtopbar = (TopBar) findViewById(2131362164);
		init();
		// Giving the web view focus lets input fields on the page receive keyboard input.
		myWebView.webView.requestFocus();

	}
	public void init(){
		mtopbar.leftButton.setImageResource(2130837528);
		// A null or empty title falls back to a string resource.
		if (title != null && !title.equals("")) {
			mtopbar.titleText.setText(title);
		} else {
			mtopbar.titleText.setText(2131165236);
		}

		mtopbar.leftButton.setOnClickListener(new PotalBackClickListener(this));
	}

}
