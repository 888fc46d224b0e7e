/*
 * Shows one message passed in through Intent extras, either as title, date and body text or as a
 * web page. onCreate reads every extra first, then picks a layout by msgtype. Each branch looks up
 * its own TopBar before calling init, because init uses mtopbar. finish always returns result code
 * 20 carrying the message id, so the caller can update its list for any message that was opened.
 */
package com.renbedex.wifiunion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.view.MyWebView;
import com.renbedex.wifiunion.view.TopBar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyMsgDetailActivity extends Activity
{
	/**
	 * Taken from the "msgid" extra, 0 if absent, and sent back as "id" by finish.
	 */
	int msgId;
	int isread;
	private String title;
	private String createtime;
	private String content;
	private String msgtype;
	private String weburl;
	MyWebView myWebView;
	@Override
	public void finish()
	{
		Intent intent = new Intent();
		intent.putExtra("id",msgId);
		// Result 20 with the id replaces any earlier result, including the 3 set for text messages
		// in onCreate.
		MyMsgDetailActivity.this.setResult(20, intent);
		super.finish();
		// Called right after super.finish() so the given animations apply to this screen's exit.
		overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
	}
	
	public void initWebView()
	{
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		msgId = intent.getIntExtra("msgid", 0);
		isread =intent.getIntExtra("isread", 1);
		title = intent.getStringExtra("title");
		createtime = intent.getStringExtra("createtime");
		content = intent.getStringExtra("content");
		msgtype = intent.getStringExtra("msgtype");
		weburl = intent.getStringExtra("url");
		// msgtype must be present; a value other than "text" or "url" matches neither branch and
		// sets no layout.
		if(msgtype.equals("text"))
		{
			setContentView(R.layout.mymsg_detail);
			TextView title_tv = (TextView) findViewById(R.id.msg_title_tv);
			TextView time_tv = (TextView) findViewById(R.id.msg_time_tv);
			TextView cont_tv = (TextView) findViewById(R.id.msg_cont_tv);
			title_tv.setText(title);
			// Stays "未知" when createtime is null or does not start with a yyyy-MM-dd date, since
			// the parse exception is swallowed. A value with a trailing time part is cut down to
			// its date.
			String time_string = "未知";
			SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
			try
			{
				Date newtime = sp.parse(createtime);
				time_string = sp.format(newtime);
			} catch (Exception e)
			{
			}
			
			time_tv.setText(time_string);
			cont_tv.setText(content);
			mtopbar = (TopBar) findViewById(R.id.topbar3);
			init();
			// finish later replaces this result with 20 and the id.
			MyMsgDetailActivity.this.setResult(3);
		} else if(msgtype.equals("url"))
		{
			setContentView(R.layout.mymsg_detail2);
			myWebView = (MyWebView) findViewById(R.id.msg_detail_wv2);
			// Download and chrome events go to listeners built with this activity.
			myWebView.webView.setDownloadListener(new WebDownloadListener(this));
			myWebView.webView.setWebChromeClient(new WebChromeListener(this));
			myWebView.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			// 加快HTML网页加载完成速度
			myWebView.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			// 开启Javascript
			myWebView.webView.getSettings().setJavaScriptEnabled(true);
			// 是否可以缩放
			myWebView.webView.getSettings().setSupportZoom(true);
			// 是否显示缩放按钮
			myWebView.webView.getSettings().setBuiltInZoomControls(true);
			myWebView.webView.getSettings().setBlockNetworkImage(false);
			myWebView.webView.getSettings().setDomStorageEnabled(true);
			// 设置是否支持缩放且使能双击  页面得到缩放
			myWebView.webView.getSettings().setUseWideViewPort(true);
			// 设置是否可以显示出页面总图
			myWebView.webView.getSettings().setLoadWithOverviewMode(true);
			// 设置是否允许webview保存密码
			myWebView.webView.getSettings().setSavePassword(false);
			// 当表单加载完毕时是否需要保存数据到数据库。
			myWebView.webView.getSettings().setSaveFormData(true);
			// 设置Web视图是否应该加载图片资源在网页加载完成
			myWebView.webView.getSettings().setLoadsImagesAutomatically(true);
			myWebView.webView.loadUrl(weburl);
			
			myWebView.forward.setClickable(false);
			myWebView.back.setClickable(false);
			
			myWebView.forward.setOnClickListener(new ForwardClickListener(this));
			myWebView.back.setOnClickListener(new BackClickListener(this));
			myWebView.refresh.setOnClickListener(new WebRefreshClickListener(this));
			myWebView.webView.setWebViewClient(new WebViewListener(this));
			
			// The url layout uses a different top bar id, topbar4, so mtopbar must be reassigned
			// here before init.
			mtopbar = (TopBar) findViewById(R.id.topbar4);
			init();
		}
	}

	private TopBar mtopbar;
	public void init()
	{
		mtopbar.leftButton.setImageResource(R.drawable.back_green);
		mtopbar.titleText.setText(R.string.msg_detail);
		mtopbar.leftButton.setOnClickListener(new BackClickListener2(this));
	}
}
