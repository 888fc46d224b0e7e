/*
 * Shows a game's detail page in a WebView, using values that launch passes as intent extras.
 * onCreate reads those extras, sets the orientation, configures the WebView and top bar, and then
 * either shows the error layout when no network is available or attaches WebPageClient and loads
 * detailUrl. RefreshClickListener repeats that choice later through refreshContent. The listeners
 * and WebPageClient read the package-private fields webView, handler, detailUrl, name, description
 * and imgUrl directly, so onCreate must set them before any click or page callback arrives.
 */
package com.renbedex.wifiunion.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.DialogHelper;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.NetworkUtil;
import com.renbedex.wifiunion.R;

public class GameDetailActivity extends BaseSwipeBackActivity {
	private LinearLayout errorLayout;
	private Button refreshButton;
	private String screen;
	private String emptyText = "";
	private TopBar topBar;
	/**
	 * Created with the activity, so it posts to the thread that built it; WebPageClient schedules
	 * its delayed reveal of the WebView here.
	 */
	Handler handler = new Handler();
	String imgUrl;
	String name;
	String description;	
	/**
	 * onCreate always replaces this with the "detailurl" extra, which is null if the caller did
	 * not supply it.
	 */
	String detailUrl = "http://gamecenter.egret-labs.org/20383";
	WebView webView;
	
	/**
	 * The extra keys written here must match the ones onCreate reads; a screen value of "0" later
	 * selects landscape.
	 */
	public static void launch(Activity activity,String imgurl,String name,String description,String detailurl,String screen) {
		Intent intent = new Intent(activity, GameDetailActivity.class);
		intent.putExtra("detailurl", detailurl);
		intent.putExtra("screen", screen);
		intent.putExtra("imgUrl", imgurl);
		intent.putExtra("name", name);
		intent.putExtra("description", description);
		activity.startActivity(intent);
	}

	/**
	 * Uses the same network check as the end of onCreate and attaches a new WebPageClient before
	 * each load, replacing any earlier client.
	 */
	protected final void refreshContent() {
		if (!NetworkUtil.isNetworkAvailable()) {
			errorLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		} else {
			errorLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.setWebViewClient(new WebPageClient(this));
			webView.loadUrl(detailUrl);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {	
		// Back is consumed only while the WebView has history: the down event steps back one page,
		// and every action of that key returns true, so the activity never sees it.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				webView.goBack();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void finish() {
		// Releases the shared DialogHelper only when an instance exists, after the normal finish
		// has run.
		super.finish();
		if (DialogHelper.getInstance()!=null) {
			DialogHelper.getInstance().release();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "game_detail");
		
		setContentView(R.layout.content_news_weblayout);
		errorLayout = (LinearLayout) findViewById(R.id.main_webview_error);
		refreshButton = (Button) findViewById(R.id.main_error_refresh);
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		
		// Keys must match those written in launch; a missing extra leaves the field null.
		detailUrl = getIntent().getStringExtra("detailurl");
		screen = getIntent().getStringExtra("screen");
		imgUrl = getIntent().getStringExtra("imgUrl");
		name = getIntent().getStringExtra("name");
		description = getIntent().getStringExtra("description");
		// Only the exact string "0" gives landscape; null or any other value gives portrait.
		if (screen != null && screen.equals("0")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
				
		webView = (WebView)findViewById(R.id.webview);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Enables JavaScript and DOM storage for the game page; wide viewport plus overview mode
		// fits the page to the screen width, and both zoom options are off.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(false);
		
		// 在 user agent 末尾追加应用标识
		String userAagent = webView.getSettings().getUserAgentString();
		webView.getSettings().setUserAgentString(userAagent+" wifiunion");
		// The back button finishes the activity, and the share button hands the current page
		// fields to ShareHelper.
		topBar=(TopBar) findViewById(R.id.potalauth_main_top);
		topBar.leftButton.setImageResource(R.drawable.back);
		topBar.titleText.setText("游戏中心");
		
		topBar.leftButton.setOnClickListener(new BackClickListener(this));
		topBar.rightButton.setImageResource(R.drawable.share_topright);
		topBar.rightButton.setOnClickListener(new ShareClickListener(this));
		
		// WebPageClient is attached on this path; refreshContent also attaches it when it loads.
		if(!NetworkUtil.isNetworkAvailable()){
			errorLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			// Nothing is loaded on this path; the error layout's refresh button retries through
			// refreshContent.
			return;
		} else {
			errorLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			// refreshContent does not request focus, so only a load that starts here gives the
			// WebView focus.
			webView.requestFocus();
			webView.setWebViewClient(new WebPageClient(this));
			webView.loadUrl(detailUrl);
		}		
	}
}
