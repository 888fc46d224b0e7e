// Stand-in for the Umeng push SDK: message handler. handleMessage is what the push service calls; a custom
// message goes to dealWithCustomMessage, a notification message to getNotification (the result is not posted).
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
	public void handleMessage(Context context, UMessage msg) {
		if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type))
			dealWithCustomMessage(context, msg);
		else
			dealWithNotificationMessage(context, msg);
	}

	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	public void dealWithNotificationMessage(Context context, UMessage msg) {
		getNotification(context, msg);
	}

	public Notification getNotification(Context context, UMessage msg) {
		return null;
	}
}
