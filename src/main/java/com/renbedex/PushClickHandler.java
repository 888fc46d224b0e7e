/*
 * Receives Umeng notification-click callbacks. Both overridden handlers have empty bodies, so
 * custom-action and open-activity clicks do nothing here.
 */
package com.renbedex;

import android.content.Context;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

final class PushClickHandler extends UmengNotificationClickHandler
{
	PushClickHandler(final RenbedexApplication arg0)
	{
		application = arg0;
	}
	
	final RenbedexApplication application;
	
	@Override
	public final void dealWithCustomAction(final Context arg0, final UMessage arg1)
	{
	}

	@Override
	public final void openActivity(final Context arg0, final UMessage arg1)
	{
	}
}
