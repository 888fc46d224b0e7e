/*
 * Back button handler for the attention screen: it finishes the activity and then logs a back
 * event through MobclickAgent, using the same event name as the WeiChat detail screen's back
 * handler.
 */
package com.renbedex.wifiunion.action.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class AttentionBackClickListener implements View.OnClickListener
{

	AttentionBackClickListener(AttentionMengdouActivity attentionmengdouactivity)
	{
		activity = attentionmengdouactivity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.finish();
		MobclickAgent.onEvent(activity, "WeiChatDetailAcvtivity_back");
	}

	final AttentionMengdouActivity activity;
}
