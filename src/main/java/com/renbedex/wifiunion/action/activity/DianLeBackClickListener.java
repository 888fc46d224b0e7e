/*
 * Back button handler for the DianLe app detail screen: it finishes the activity, then logs the
 * DianLeAppDetailActivity_back event through MobclickAgent.
 */
package com.renbedex.wifiunion.action.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class DianLeBackClickListener implements View.OnClickListener
{

  DianLeBackClickListener(DianLeAppDetailActivity dianleappdetailactivity)
  {
	  activity = dianleappdetailactivity;
  }

  @Override
  public final void onClick(View view)
  {
    activity.finish();
    MobclickAgent.onEvent(activity, "DianLeAppDetailActivity_back");
  }

  final DianLeAppDetailActivity activity;
}
