/*
 * Sets up the recommend screen's top bar with a back button that closes it and finds the banner
 * container. init calls IsNetWorkConnet, which submits a background task whose only work is to
 * post setWebView to the main-thread handler.
 */
package com.renbedex.wifiunion.settings.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.umeng.message.PushAgent;
import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.TopBar;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.executor.ExecutorHelper;

public class RecommendActivity extends BaseSwipeBackActivity {
	private TopBar top;
	WebView webView;
	public Boolean IsNetCaptive = false;
	Handler handler = new Handler();
	private RelativeLayout recommendBannercontainer;
	private static final String APP_CACAHE_DIRNAME = "/webcache";

	private void init() {

		top = (TopBar) findViewById(R.id.activity_recommend_top);
		top.leftButton.setImageResource(R.drawable.back);
		top.titleText.setText(R.string.recommend);
		IsNetWorkConnet();

		top.leftButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		recommendBannercontainer = (RelativeLayout) findViewById(R.id.recommend_bannercontainer);

	}

	/**
	 * Goes through ExecutorHelper and back through handler, so setWebView always runs on the main
	 * thread after the current onCreate work.
	 */
	public void IsNetWorkConnet() {
		ExecutorHelper.submitTask(new Runnable() {
			@Override
			public void run() {
				handler.post(setWebView);
			}

		});

	}

	Runnable setWebView = new Runnable() {
		@Override
		public void run() {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		init();
		// Reports the app start to the push SDK.
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}
}
