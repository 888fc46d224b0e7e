/*
 * Back button handler that initData in WeiChatDetailAcvtivity installs: it finishes the detail
 * screen, then records the WeiChatDetailAcvtivity_back event with MobclickAgent.
 */
package com.renbedex.wifiunion.action.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class BackClickListener implements View.OnClickListener {

	BackClickListener(WeiChatDetailAcvtivity weichatdetailacvtivity) {
		activity = weichatdetailacvtivity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
		MobclickAgent.onEvent(activity, "WeiChatDetailAcvtivity_back");
	}

	final WeiChatDetailAcvtivity activity;
}
