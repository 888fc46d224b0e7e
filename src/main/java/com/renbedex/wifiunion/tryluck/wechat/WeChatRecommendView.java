/*
 * Card that shows up to three WeChat accounts picked at random, reusing the app-card layout with a
 * new title and its "more" row hidden. The constructor fills rows in order and hides each row it
 * has no account left for. Each filled row is tagged with its WechatAccountInfo, so onClick can
 * log the event and open that account's detail screen.
 */
package com.renbedex.wifiunion.tryluck.wechat;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.action.activity.WeiChatDetailAcvtivity;
import com.renbedex.wifiunion.action.model.WechatAccountInfo;

import java.util.List;
import java.util.Random;

/**
 * 微信公众号推荐
 */
public final class WeChatRecommendView extends RelativeLayout implements OnClickListener {

	/**
	 * 公众号列表
	 */
	private List wechatList;

	/**
	 * Each shown account is removed from wechats itself, so the caller's list shrinks by up to
	 * three.
	 */
	public WeChatRecommendView(Context context, List wechats) {
		super(context);
		wechatList = wechats;
		LayoutInflater.from(context).inflate(R.layout.try_luck_app_recommand, this);

		// 标题
		((TextView) findViewById(R.id.title)).setText("公众号推荐");
		// 隐藏更多按钮
		findViewById(R.id.more_layout).setVisibility(View.GONE);

		Random random = new Random();
		WechatAccountInfo wechat;

		// Example: with two accounts, rows 1 and 2 are filled and only row 3 is hidden; with none,
		// all three rows are hidden.
		if (wechatList.size() == 0) {
			// 如果无数据，隐藏所有
			findViewById(R.id.applayout1).setVisibility(View.GONE);
			findViewById(R.id.applayout2).setVisibility(View.GONE);
			findViewById(R.id.applayout3).setVisibility(View.GONE);

		} else {

			// 显示一条数据
			wechat = (WechatAccountInfo) wechatList.get(random.nextInt(wechatList.size()));
			// Removing the pick stops later rows from showing the same account and lets the size
			// checks below see how many remain.
			wechatList.remove(wechat);
			ImageView imageView = (ImageView) findViewById(R.id.img1);
			ImageLoader.getInstance().displayImage(wechat.getWeiChatIcon(), imageView);
			((TextView) findViewById(R.id.name1)).setText(wechat.getWeiChatName());
			((TextView) findViewById(R.id.desc1)).setText(wechat.getDescription());
			findViewById(R.id.applayout1).setTag(wechat);
			findViewById(R.id.applayout1).setOnClickListener(this);

			if (wechatList.size() == 0) {
				// 如果无数据，隐藏后面的
				findViewById(R.id.applayout2).setVisibility(View.GONE);
				findViewById(R.id.applayout3).setVisibility(View.GONE);
			} else {
				wechat = (WechatAccountInfo) wechatList.get(random.nextInt(wechatList.size()));
				wechatList.remove(wechat);
				imageView = (ImageView) findViewById(R.id.img2);
				ImageLoader.getInstance().displayImage(wechat.getWeiChatIcon(), imageView);
				((TextView) findViewById(R.id.name2)).setText(wechat.getWeiChatName());
				((TextView) findViewById(R.id.desc2)).setText(wechat.getDescription());
				findViewById(R.id.applayout2).setTag(wechat);
				findViewById(R.id.applayout2).setOnClickListener(this);

				if (wechatList.size() == 0) {
					// 如果无数据，隐藏后面的
					findViewById(R.id.applayout3).setVisibility(View.GONE);
				} else {

					wechat = (WechatAccountInfo) wechatList.get(random.nextInt(wechatList.size()));
					wechatList.remove(wechat);
					imageView = (ImageView) findViewById(R.id.img3);
					ImageLoader.getInstance().displayImage(wechat.getWeiChatIcon(), imageView);
					((TextView) findViewById(R.id.name3)).setText(wechat.getWeiChatName());
					((TextView) findViewById(R.id.desc3)).setText(wechat.getDescription());
					findViewById(R.id.applayout3).setTag(wechat);
					findViewById(R.id.applayout3).setOnClickListener(this);
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(getContext(), "TryYourLuck_gzh");
		// Only filled rows get this listener, so the tag is always a WechatAccountInfo; the cast
		// needs an Activity context.
		WeiChatDetailAcvtivity.toWeChatDetailActivity((WechatAccountInfo) v.getTag(), (Activity) getContext());
	}
}
