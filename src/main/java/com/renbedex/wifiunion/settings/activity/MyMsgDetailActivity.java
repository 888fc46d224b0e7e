/*
 * Shows one message passed in through intent extras, choosing the layout by msgtype: "text" fills
 * title, date and body views, while "url" loads the address into a web view with its own forward,
 * back and refresh controls. Both branches then bind the top bar's back button through init. On
 * finish the caller receives result code 20 with the message id.
 */
package com.renbedex.wifiunion.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.MyWebView;
import com.renbedex.base.ui.TopBar;
import com.renbedex.wifiunion.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息详情
 */
public class MyMsgDetailActivity extends BaseSwipeBackActivity {

	private TopBar mtopbar;
	private String createtime;
	private String content;
	private String msgtype;
	private String weburl;
	private String title;
	int msgId;
	MyWebView myWebView;
	int isread;

	public void init() {
		mtopbar.leftButton.setImageResource(R.drawable.back);
		mtopbar.titleText.setText(R.string.mymessagedetail);
		mtopbar.leftButton.setOnClickListener(new MyMsgDetailTopBackClick(this));
	}

	public void initWebView() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		// msgid defaults to 0 and isread to 1 when the extras are absent.
		msgId = intent.getIntExtra("msgid", 0);
		isread = intent.getIntExtra("isread", 1);
		title = intent.getStringExtra("title");
		createtime = intent.getStringExtra("createtime");
		content = intent.getStringExtra("content");
		msgtype = intent.getStringExtra("msgtype");
		weburl = intent.getStringExtra("url");
		// Values other than "text" and "url" (or none) leave no layout loaded and mtopbar null.
		if ("text".equals(msgtype)) {
			this.setContentView(R.layout.person_mymsg_detail);
			TextView title_tv = (TextView) findViewById(R.id.message_title);
			TextView createtime_tv = (TextView) findViewById(R.id.message_createtime);
			TextView content_tv = (TextView) findViewById(R.id.message_content);
			title_tv.setText(title);

			// The date shows "未知" when createtime is null or doesn't start with a yyyy-MM-dd date;
			// parse ignores text after the date, so a value with a time appended is cut down to
			// the date alone.
			String temp = "未知";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			try {
				Date date = sdf.parse(createtime);
				temp = sdf.format(date);
			} catch (Exception e) {

			}
			createtime_tv.setText(temp);
			content_tv.setText(content);

			mtopbar = ((TopBar) findViewById(R.id.person_mymsgdetail_main_top));
			init();
			setResult(3);// 刷新UI
		} else if ("url".equals(msgtype)) {
			this.setContentView(R.layout.person_mymessagedetailurl);
			myWebView = ((MyWebView) findViewById(R.id.person_mymsgdetailweburl));
			myWebView.webView
					.setDownloadListener(new MyMsgDetailDownloadListener(this));
			myWebView.webView
					.setWebChromeClient(new MyMsgDetailChromeClient(this));
			myWebView.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			// Page settings: JavaScript and DOM storage on, zoom with built-in controls, wide
			// viewport fitted to the screen, and images loaded automatically.
			myWebView.webView.getSettings().setRenderPriority(
					WebSettings.RenderPriority.HIGH);
			myWebView.webView.getSettings().setJavaScriptEnabled(true);
			myWebView.webView.getSettings().setSupportZoom(true);
			myWebView.webView.getSettings().setBuiltInZoomControls(true);
			myWebView.webView.getSettings().setBlockNetworkImage(false);
			myWebView.webView.getSettings().setDomStorageEnabled(true);
			myWebView.webView.getSettings().setUseWideViewPort(true);
			myWebView.webView.getSettings().setLoadWithOverviewMode(true);
			//不保存密码数据  
			myWebView.webView.getSettings().setSavePassword(false);  
			//保存表单数据  
			myWebView.webView.getSettings().setSaveFormData(true);  
			myWebView.webView.getSettings().setLoadsImagesAutomatically(true);
			myWebView.webView.loadUrl(weburl);

			myWebView.forward.setClickable(false);
			myWebView.back.setClickable(false);
			myWebView.forward
					.setOnClickListener(new MyMsgDetailForwardClick(this));
			myWebView.back
					.setOnClickListener(new MyMsgDetailWebBackClick(this));
			myWebView.refresh
					.setOnClickListener(new MyMsgDetailRefreshClick(this));
			WebViewClient wvc = new MyMsgDetailWebViewClient(this);
			myWebView.webView.setWebViewClient(wvc);

			mtopbar = ((TopBar) findViewById(R.id.person_mymsgdetailUrl_main_top));
			init();
		}
	}

	@Override
	public void finish() {
		// The caller receives result code 20 with the message id under "id" whenever the activity
		// finishes; this replaces the 3 set for text messages in onCreate.
		Intent intent = new Intent();
		intent.putExtra("id", msgId);
		this.setResult(20, intent);
		super.finish();
	}
}
