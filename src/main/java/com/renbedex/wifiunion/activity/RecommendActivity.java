/*
 * Shows a recommendations page in a WebView under a top bar with a back button. init sets up the
 * top bar and submits a NetCheckTask to the executor of the static MainActivity instance. The
 * handler, IsNetCaptive and the setWebView runnable are fields that task classes bound to this
 * activity can use. finish applies the same transition pair as the other screens.
 */
package com.renbedex.wifiunion.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.umeng.message.PushAgent;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.view.TopBar;

/**
 * 精品推荐
 *
 */
public class RecommendActivity extends Activity {
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	private TopBar top;
	WebView webView;
	public Boolean IsNetCaptive = false;
	Handler handler = new Handler();
	//广告容器
	private RelativeLayout recommendBannercontainer;


	public void IsNetWorkConnet() {
		NetCheckTask nTask = new NetCheckTask(this);
		// Requires MainActivity._instance to be set before this screen opens, since the executor
		// is read from it.
		MainActivity._instance.executorService.submit(nTask);

	}

	Runnable setWebView = new SetWebViewTask(this);

	private void init() {

		top = (TopBar) RecommendActivity.this.findViewById(2131361874);

		top.leftButton.setImageResource(2130837528);
		top.titleText.setText(2131165502);


		// The check is submitted to the executor before the back listener and banner container are
		// set, and runs off the calling thread.
		IsNetWorkConnet();
		top.leftButton.setOnClickListener(new RecommendBackClickListener(this));
		recommendBannercontainer = (RelativeLayout) this.findViewById(2131361875);

	}

	@Override
	public void finish() {
		super.finish();
		//第一个参数是即将进入的页面的动画，第二个参数是当前页面的动画
		overridePendingTransition(2130968576,2130968577);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903056);

		init();


		// 统计推送在往返激活时的点击率
		PushAgent.getInstance(this).onAppStart();
	}






}
