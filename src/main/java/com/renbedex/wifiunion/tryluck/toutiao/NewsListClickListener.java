/*
 * Click handler that logs the analytics event TryYourLuck_newslist and opens NewsContentActivity;
 * it casts the view's context to Activity, so the view must be hosted directly by an Activity.
 */
package com.renbedex.wifiunion.tryluck.toutiao;

import android.app.Activity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class NewsListClickListener implements View.OnClickListener {

	final ToutiaoNewsView view;

	NewsListClickListener(ToutiaoNewsView toutiaoNewsView) {
		super();
		this.view = toutiaoNewsView;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(view.getContext(), "TryYourLuck_newslist");
		NewsContentActivity.toNewsContentActivity((Activity)view.getContext());
	}

}
