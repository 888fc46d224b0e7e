/*
 * Shows a NewsContentView as a whole screen, turning on the top bar that the view hides by default
 * and giving it a title and a back button.
 */
package com.renbedex.wifiunion.tryluck.toutiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.wifiunion.R;

/**
 * The news list on a screen of its own, with a top bar whose back button closes it.
 */
public class NewsContentActivity extends BaseSwipeBackActivity {
	private NewsContentView contentView;

	/**
	 * Static entry point; the screen needs no extras.
	 */
	public static void toNewsContentActivity(Activity activity) {
		activity.startActivity(new Intent(activity, NewsContentActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = new NewsContentView(this);
		setContentView(contentView);
		// The view sets its top bar to GONE in its constructor, so it has to be made visible here,
		// after construction.
		contentView.topBar.setVisibility(View.VISIBLE);
		contentView.topBar.titleText.setText("热点资讯");
		contentView.topBar.leftButton.setImageResource(R.drawable.back);
		contentView.topBar.leftButton.setOnClickListener(new BackButtonListener(this));
	}

}
