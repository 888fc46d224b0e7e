/*
 * Card that shows three apps picked at random from a list built by DianLeFetchListener. The
 * constructor fills three fixed rows of the layout and tags each row with its DianLeAppInfo.
 * onClick opens DianLeAppListActivity for the "more" row; for an app row it copies the tagged app
 * into the extras of a DianLeAppDetailActivity intent. Opening an app row also raises the shared
 * LuckDataLoader.clickCount that RandomLuckTask reads.
 */
package com.renbedex.wifiunion.tryluck.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.action.activity.DianLeAppDetailActivity;
import com.renbedex.wifiunion.tryluck.loader.LuckDataLoader;

import java.util.ArrayList;
import java.util.Random;

/**
 * 点乐应用推荐
 */
public class DianLeAppView extends RelativeLayout implements OnClickListener {

	/**
	 * 应用列表
	 */
	private ArrayList<DianLeAppInfo> mList;
	
	private View moreLayout;


	/**
	 * mList is the same object as appList, so the three apps removed below also leave the caller's
	 * list three shorter; the list needs at least three entries.
	 */
	public DianLeAppView(Context context, ArrayList<DianLeAppInfo> appList) {
		super(context);
		mList = appList;
		LayoutInflater.from(context).inflate(R.layout.try_luck_app_recommand, this);

		DianLeAppInfo app;
		ImageView imageView;
		Random random = new Random();

		// 随机取3条
		app = (DianLeAppInfo) mList.get(random.nextInt(mList.size()));
		// Removing the pick stops the next draw from repeating it: with 20 apps, the three draws
		// use bounds 20, 19 and 18.
		mList.remove(app);
		imageView = (ImageView) findViewById(R.id.img1);
		ImageLoader.getInstance().displayImage(app.icon, imageView);
		((TextView) findViewById(R.id.name1)).setText(app.name);
		((TextView) findViewById(R.id.desc1)).setText(app.title);
		// The tag is how onClick finds which app a row stands for.
		findViewById(R.id.applayout1).setTag(app);
		findViewById(R.id.applayout1).setOnClickListener(this);

		app = (DianLeAppInfo) mList.get(random.nextInt(mList.size()));
		mList.remove(app);
		imageView = (ImageView) findViewById(R.id.img2);
		ImageLoader.getInstance().displayImage(app.icon, imageView);
		((TextView) findViewById(R.id.name2)).setText(app.name);
		((TextView) findViewById(R.id.desc2)).setText(app.title);
		findViewById(R.id.applayout2).setTag(app);
		findViewById(R.id.applayout2).setOnClickListener(this);

		app = (DianLeAppInfo) mList.get(random.nextInt(mList.size()));
		mList.remove(app);
		imageView = (ImageView) findViewById(R.id.img3);
		ImageLoader.getInstance().displayImage(app.icon, imageView);
		((TextView) findViewById(R.id.name3)).setText(app.name);
		((TextView) findViewById(R.id.desc3)).setText(app.title);
		findViewById(R.id.applayout3).setTag(app);
		findViewById(R.id.applayout3).setOnClickListener(this);
		
		moreLayout = findViewById(R.id.more_layout);
		moreLayout.setOnClickListener(this);
	}

	/**
	 * 跳转到点乐应用列表
	 */
	private void gotoDianLeAppList() {
		Intent intent = new Intent(getContext(), DianLeAppListActivity.class);
		getContext().startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Identity check: moreLayout holds only the "more" row, and every other view given this
		// listener is an app row whose tag is a DianLeAppInfo.
		if (moreLayout == v) {
			MobclickAgent.onEvent(getContext(), "TryYourLuck_applist");
			gotoDianLeAppList();
		} else {
			MobclickAgent.onEvent(getContext(), "TryYourLuck_appdetail");
			DianLeAppInfo appInfo = (DianLeAppInfo) v.getTag();
			Intent intent = new Intent();
			intent.setClass(getContext(), DianLeAppDetailActivity.class);
			// The extra keys follow the map keys read in DianLeFetchListener, except title, which
			// came from the "text" key.
			intent.putExtra("name", appInfo.name);
			intent.putExtra("title", appInfo.title);
			intent.putExtra("description", appInfo.description);
			intent.putExtra("size", appInfo.size);
			intent.putExtra("icon", appInfo.icon);
			intent.putExtra("ver", appInfo.version);
			intent.putExtra("cate", appInfo.category);
			intent.putExtra("number", appInfo.number);
			intent.putExtra("pack_name", appInfo.packName);
			intent.putExtra("share_number", appInfo.shareNumber);
			intent.putExtra("money", appInfo.money);
			intent.putExtra("tasks", appInfo.tasks);
			intent.putExtra("thumbnail", appInfo.thumbnail);
			// Each detail open counts toward the threshold in RandomLuckTask: from the fifth open,
			// with MengdouLoader disabled, the next draw takes the bean branch, whose result tasks
			// reset the count. The cast below needs the view to have been created with an Activity
			// context.
			LuckDataLoader.clickCount++;
			((Activity) getContext()).startActivity(intent);
		}
	}

}
