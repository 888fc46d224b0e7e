/*
 * Bridges the image loader's callbacks to a PushNotification. Every outcome except the start ends
 * in post(), with the loaded bitmap or with null. post() fills the notification's pending intent,
 * ticker, small icon and optional large icon, then hands them to setLatestEventInfo and notifyMsg.
 */
package com.renbedex.base.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.renbedex.wifiunion.R;

/**
 * Posts a push notification once its icon image has loaded (as large icon); a failed or cancelled load
 * posts it with the default Wi-Fi icon only.
 */
final class IconLoadListener implements ImageLoadingListener {
	final PushNotification notification;
	final Intent intent;
	final String name;
	final String content;

	IconLoadListener(PushNotification notification, Intent intent, String name, String content) {
		this.notification = notification;
		this.intent = intent;
		this.name = name;
		this.content = content;
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		post(null);
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		post(loadedImage);
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
		post(null);
	}

	@SuppressWarnings("deprecation")
	private void post(Bitmap icon) {
		// With the fixed NOTIFICATIONID request code and FLAG_UPDATE_CURRENT, a matching pending
		// intent is reused and its extras are replaced by this intent's, rather than a second one
		// being made.
		notification.pi = PendingIntent.getActivity(notification.context, PushNotification.NOTIFICATIONID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.tickerText = name;
		notification.icon = R.drawable.wifi_notification_icon;
		// A null icon keeps whatever largeIcon the notification already had.
		if (icon != null) {
			notification.largeIcon = icon;
		}
		notification.setLatestEventInfo(notification.context, name, content, notification.pi);
		notification.notifyMsg();
	}
}
