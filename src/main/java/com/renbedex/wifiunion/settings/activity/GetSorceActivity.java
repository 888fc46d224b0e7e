/*
 * Shows the help page on earning points in a WebView, or an error panel with a refresh button when
 * no network is available. init is called from onCreate after setContentView. It binds the views
 * and, when a network is available, hands a NetCheckCallback to the task executor instead of
 * loading the page itself. refresh repeats the availability check and loads the page directly.
 * SetWebViewTask is built in the constructor, so it exists before init starts the check.
 */
package com.renbedex.wifiunion.settings.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.umeng.message.PushAgent;
import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.NetworkUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.executor.TaskExecutor;

/**
 * 如何获取盟豆
 * 
 */
public class GetSorceActivity extends BaseSwipeBackActivity {
	private TopBar top;
	WebView webView;
	private Button refreshBtn;
	LinearLayout errorLayout;
	public Boolean IsNetCaptive = false;
	Handler handler = new Handler();
	Runnable setWebView;

	private void init(){
		top = (TopBar) findViewById(R.id.more_about_top);
		top.leftButton.setImageResource(R.drawable.back);
		top.titleText.setText("如何获取盟豆");
		webView=(WebView) findViewById(R.id.aboutweb);
		errorLayout=(LinearLayout) this.findViewById(R.id.main_webview_error);
		refreshBtn=(Button) this.findViewById(R.id.main_error_refresh);

		top.leftButton.setOnClickListener(new GetSourceBackListener(this));
		refreshBtn.setOnClickListener(new GetSourceRefreshListener(this));
		// Only local availability is checked here; the background check started by IsNetWorkConnet
		// is what also tests for a hijacked connection.
		if(!NetworkUtil.isNetworkAvailable()){
			errorLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}else{
			errorLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			IsNetWorkConnet();//判断是不是有网，或者是被劫持
		}
	}
	
	public GetSorceActivity (){
		this.setWebView = new SetWebViewTask(this);
	}
	
	
	/**
	 * 检查网络是否连接、是否被劫持
	 */
	public void IsNetWorkConnet() {
		TaskExecutor.ExecutorHelper.executeTask(new NetCheckCallback(this));	
	}
	
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about);

		init();
		PushAgent.getInstance(this).onAppStart();
	}

	/**
	 * 重新加载方法
	 */
	protected void refresh() {
		if(!NetworkUtil.isNetworkAvailable()){
			errorLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}else{
			errorLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			// Loads the page straight away, unlike init, which leaves it to the background network
			// check.
			this.webView.loadUrl("http://api.host.example/portal/sorcedetail.html");
		}
	}
}
