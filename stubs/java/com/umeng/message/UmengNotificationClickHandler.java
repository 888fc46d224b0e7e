// Stand-in for the Umeng push SDK: notification click handler. handleMessage dispatches on after_open.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
	public void handleMessage(Context context, UMessage msg) {
		if (UMessage.NOTIFICATION_GO_CUSTOM.equals(msg.after_open))
			dealWithCustomAction(context, msg);
		else if (UMessage.NOTIFICATION_GO_ACTIVITY.equals(msg.after_open))
			openActivity(context, msg);
		else
			launchApp(context, msg);
	}

	public void dealWithCustomAction(Context context, UMessage msg) {
	}

	public void openActivity(Context context, UMessage msg) {
	}

	/**
	 * Empty here, unlike the real handler, which starts the app.
	 */
	public void launchApp(Context context, UMessage msg) {
	}
}
