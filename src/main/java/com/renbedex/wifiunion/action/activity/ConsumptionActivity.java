/*
 * Shows exchange pages in an embedded web view under a top bar, with a radio group choosing which
 * page is loaded and a back and refresh bar below. onCreate configures the web view and attaches
 * listener, client and runnable helper classes that each receive this activity. It then either
 * shows the network error text or starts loading through refreshAction, which empties urlHistory,
 * shows the progress bar and builds the URL on the shared executor. The package-private fields
 * such as urlHistory, consumptionUrl, duibaUrl and jumpFrom can be reached by those helper classes
 * in the same package.
 */
package com.renbedex.wifiunion.action.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renbedex.base.ui.DialogHelper;
import com.renbedex.base.ui.MyWebView;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.NetworkUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.executor.ExecutorHelper;
import com.renbedex.wifiunion.tryluck.app.DianLeAppListActivity;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionActivity  extends Activity{
	MyWebView myWebView;
	/**
	 * Created with the activity, so it posts to the main thread's looper; openListView uses it to
	 * run the exchange-list task there.
	 */
	Handler handler = new Handler();
	private TextView tvNetError;
	String consumptionUrl;
	private TopBar topBar;
	/**
	 * Starts empty, but onCreate replaces it with the jump_to_detail extra, which is null when the
	 * intent carries none; it stays empty when the device is offline.
	 */
	String jumpFrom = "";
	/** URLs of the pages finished since the last refreshAction, oldest first. */
	List<String> urlHistory = new ArrayList<String>();
	/** radio_all shows the exchange list, radio_duiba the mall. */
	RadioGroup radioGroup;
	RadioButton rbAll;
	RadioButton rbDuiba;
	String duibaUrl;
	private ProgressBar loadingBar;
	
	/**
	 * The URL is built on the shared executor, not on the UI thread; ConsumptionLoadRunnable then
	 * loads the page the checked radio button names.
	 */
	private void buildConsumptionUrl() {
		ConsumptionLoadRunnable urlTask = new ConsumptionLoadRunnable(this);
		ExecutorHelper.executeTask(urlTask);
	}
	
	/** Forgets the history and loads the checked page from its start. */
	final void refreshAction() {
		urlHistory.clear();
		showLoading(true);
		buildConsumptionUrl();
	}
	
	final void showLoading(boolean show) {
		// GONE rather than INVISIBLE, so the hidden bar takes no space in the layout.
		loadingBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	/** Posts the will-exchange page (AuthNet entry) on the UI thread. */
	final void postWillExchange() {
		// runOnUiThread runs the task at once when already on the UI thread and otherwise queues
		// it there, so this may be called from a worker thread.
		runOnUiThread(new PostWillExchangeRunnable(this));
	}
	
    private void gotoMengdouduihuan(){
    	// Explicit intent with no extras, opening the app list screen on top of this one.
    	Intent intent = new Intent();
    	intent.setClass(this, DianLeAppListActivity.class);
    	startActivity(intent);
    }
    
	private void openListView(){
		// Wraps a fresh ConsumptionLoadRunnable instead of building the URL on the executor, and
		// runs the pair on the main thread through handler.
		PostExchangeListRunnable plusTask = new PostExchangeListRunnable(new ConsumptionLoadRunnable(this));
		handler.post(plusTask);
 	}
	
	/** 设置回退按钮是否可用 */
	final void setCanGoBack(boolean canGoback)
	{
		// The enabled flag and the icon are switched together, so the button's look matches
		// whether a tap is accepted.
		this.myWebView.back.setEnabled(canGoback);
		if(canGoback){
			 this.myWebView.back.setImageDrawable(this.getResources().getDrawable(2130837529));
		}else{
			 this.myWebView.back.setImageDrawable(this.getResources().getDrawable(2130837530));
		}
	}
	
	
	/**
	 * 重写该方法以支持自定义关闭窗口动画
	 * */
	public void finish()
	{
		super.finish();
		// overridePendingTransition only takes effect when called right after finish(), so it must
		// stay directly after super.finish().
		overridePendingTransition(2130968576, 2130968577);	   	
		// The dialog helper is a singleton that may not exist yet; it is released only when
		// present.
		if(DialogHelper.getInstance()!=null)
			DialogHelper.getInstance().release();
	}
	
	/**
	 * Needs topBar, which onCreate assigns just before calling this.
	 */
	public void init() {
		topBar.leftButton.setImageResource(2130837528);
		topBar.titleText.setText(2131165504);
		topBar.leftButton.setOnClickListener(new BackPressListener(this));
	}
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(2130903142);
		tvNetError = (TextView) findViewById(R.id.net_wrong);
		myWebView = (MyWebView) findViewById(R.id.wv_consumption);
		loadingBar = (ProgressBar) findViewById(R.id.consumption_loading);
		radioGroup = (RadioGroup) findViewById(R.id.radio);
		rbAll = (RadioButton) findViewById(R.id.radio_all);
		rbDuiba = (RadioButton) findViewById(R.id.radio_duiba);
		radioGroup.setOnCheckedChangeListener(new RadioCheckedListener(this));
		
		myWebView.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		myWebView.webView.getSettings().setRenderPriority(RenderPriority.HIGH);
		// 支持Javascript	
		myWebView.webView.getSettings().setJavaScriptEnabled(true);  //webview必须设置支持Javascript 
		myWebView.webView.getSettings().setBlockNetworkImage(false);//url过来的会把图片自己加载。            
		myWebView.webView.getSettings().setDomStorageEnabled(true);  //设置适应Html5 的一些方法  
		myWebView.webView.getSettings().setLoadWithOverviewMode(true);
		myWebView.webView.getSettings().setSavePassword(false);
		myWebView.webView.getSettings().setSaveFormData(true);
		myWebView.webView.getSettings().setLoadsImagesAutomatically(true);
		myWebView.webView.getSettings().setSupportZoom(false);
		myWebView.webView.getSettings().setUseWideViewPort(false);
		myWebView.webView.getSettings().setBuiltInZoomControls(false);
		
		WebSettings webSettings = myWebView.webView.getSettings();
		String user_agent = webSettings.getUserAgentString();
		// Appends " wifiunion" to the platform's default agent string, so every page request made
		// by this web view carries the app's marker at its end.
		webSettings.setUserAgentString(user_agent+" wifiunion");
        
		myWebView.back.setClickable(false);
		myWebView.back.setOnClickListener(new RefreshClickListener(this));
		myWebView.refresh.setOnClickListener(new ReloadOrRefreshClickListener(this));
		myWebView.webView.setWebViewClient(new ConsumptionWebViewClient(this));     
		myWebView.webView.setWebChromeClient(new ConsumptionChromeClient(this));
		// Only back and refresh stay visible in the navigation bar.
		myWebView.forward.setVisibility(View.GONE);
        
		topBar = (TopBar) findViewById(R.id.topBar);
		init();
		
		// Checked once at creation: offline, the error text replaces the web view, the progress
		// bar is hidden and no URL is built.
		if (!NetworkUtil.isNetworkAvailable()){
			tvNetError.setVisibility(View.VISIBLE);
			myWebView.setVisibility(View.GONE);
			showLoading(false);
		}else{
			tvNetError.setVisibility(View.GONE);
			myWebView.setVisibility(View.VISIBLE);
			myWebView.webView.requestFocus();
			// Read before refreshAction, so the field is already set when the URL task starts.
			jumpFrom = getIntent().getStringExtra("jump_to_detail");
 			refreshAction();
		}
        
	    }
}
