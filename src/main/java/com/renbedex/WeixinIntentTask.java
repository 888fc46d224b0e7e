/*
 * Posted at startup to pass an empty Intent to the WeChat API, with a newly created
 * WXEntryActivity as the event handler.
 */
package com.renbedex;

import android.content.Intent;

import com.renbedex.wifiunion.wxapi.WXEntryActivity;

final class WeixinIntentTask implements Runnable
{
	WeixinIntentTask(final RenbedexApplication arg0)
	{
		application = arg0;
	}
	
	final RenbedexApplication application;
	
	@Override
	public final void run()
	{
		final WXEntryActivity wxActivity = new WXEntryActivity();
		RenbedexApplication.weixinApi.handleIntent(new Intent(), wxActivity);
	}
}
