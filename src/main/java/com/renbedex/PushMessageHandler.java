/*
 * Builds the notifications for incoming Umeng push messages and records custom-message clicks.
 * Tracking is posted to the main looper through TrackClickTask. getNotification picks its result
 * by builder_id and reads the "push_start" preference, where an empty value counts as enabled.
 */
package com.renbedex;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.renbedex.base.ui.PushNotification;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.MessageDisplay;
import com.renbedex.wifiunion.R;

final class PushMessageHandler extends UmengMessageHandler
{
	PushMessageHandler(final RenbedexApplication arg0)
	{
		application = arg0;
	}

	final RenbedexApplication application;
	
	@Override
	public final void dealWithCustomMessage(final Context arg0, final UMessage arg1)
	{
		// Custom messages are only tracked, on the main thread; nothing is displayed for them.
		new Handler(application.getMainLooper()).post(new TrackClickTask(this, arg1));
	}

	@Override
	public final Notification getNotification(final Context arg0, final UMessage arg1)
	{
		Notification notification = null;
		final String push_start = PreferenceUtil.getPreference("push_start");
		switch(arg1.builder_id)
		{
		case 1:
			// Builder 1 schedules a member refresh, shows the text over MainActivity's window and
			// asks it to reload user messages.
			RenbedexApplication.handler.post(new RefreshMemberTask(application));
			if(MainActivity._instance != null)
				MessageDisplay.show(MainActivity._instance.getWindow().getDecorView(), arg1.text);
			// The field is cleared first, so a stored PushNotification is returned only if one is
			// assigned after this point. Otherwise a blank Notification is returned.
			application.notification = null;
			if(MainActivity._instance != null)
				MainActivity._instance.getUserMessage();
			if(application.notification == null)
				notification = new Notification();
			else
				if(TextUtils.isEmpty(push_start) || "true".equals(push_start))
					notification = application.notification;
				else
					notification = new Notification();
			break;
		default:
			// For other builders with pushes enabled, a PushNotification is set up with the app
			// icon, the current time, auto-cancel and the message text. MainActivity is also asked
			// to reload system messages.
			if(TextUtils.isEmpty(push_start) || "true".equals(push_start))
			{
				final PushNotification mPushNotification = new PushNotification();
				mPushNotification.setContext(arg0);
				mPushNotification.icon = R.drawable.wifi_notification_icon;
				mPushNotification.when = System.currentTimeMillis();
				// 自动取消
				mPushNotification.flags |= Notification.FLAG_AUTO_CANCEL;
				mPushNotification.setText(arg1.ticker, arg1.text, arg1.extra);
				if(MainActivity._instance != null)
					MainActivity._instance.getSystemMessage();
				notification = new Notification();
			}
			else
				notification = new Notification();
		}
		return notification;
	}
}
