/*
 * A Notification that builds and posts itself. A new instance takes the default icon, an empty
 * ticker and the current time. setContext must supply a context first, because setText returns
 * silently without one. setText packs the title, content and entries of params into an Intent for
 * PushMessageDealActivity. With an iconUrl it hands the intent to an IconLoadListener through the
 * image loader; otherwise it sets the ticker, icon and pending intent and posts at once.
 * Notification ids come from a static counter shared by every instance.
 */
package com.renbedex.base.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.push.PushMessageDealActivity;

import java.util.Map;

public class PushNotification extends Notification {

	/**
	 * Starts at 10000 and grows by one per posted notification, so the first two get ids 10000 and
	 * 10001 and later ones never replace earlier ones.
	 */
	public static int NOTIFICATIONID = 10000;
	public static final String TAG = PushNotification.class.getName();

	public static final int notificationId = 1313;

	Context context;
	PendingIntent pi;

	public PushNotification() {
		long when = System.currentTimeMillis();
		this.icon = R.drawable.notification_normal_icon;
		this.tickerText = "";
		this.when = when;
	}

	/**
	 * Rebuilds the notification from a Parcel through Notification's own constructor.
	 */
	public PushNotification(Parcel in) {
		super(in);
	}
	
	protected void notifyMsg() {
		// 获取系统的NotificationManager服务
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATIONID, this); // 发送通知
		NOTIFICATIONID++;
	}

	public void setContext(Context context) {
		// A null context is ignored, so an earlier non-null context is kept.
		if (context == null || this.context == context)
			return;
		this.context = context;
	}

	public void setNotificationIcon(int iconid) {
		this.icon = iconid;
	}

	public static final String OPENTYPE_APP = "app";
	public static final String OPENTYPE_ALERT = "alert";
	public static final String OPENTYPE_BROWSER = "browser";

	public void setText(String name, String content, Map<String, String> params) {
		// params must be non-null, since every extra is read from it. Keys that are missing simply
		// put null extras.
		if (context == null)
			return;

		final Intent intent = new Intent(context, PushMessageDealActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.putExtra("title", name);
		intent.putExtra("type", params.get("type"));
		intent.putExtra("openType", params.get("openType"));
		intent.putExtra("url", params.get("url"));
		intent.putExtra("imgUrl", params.get("imgUrl"));
		intent.putExtra("name", params.get("name"));
		intent.putExtra("content", content);
		intent.putExtra("screen", params.get("screen"));

		String iconUrl = params.get("iconUrl");
		if (!TextUtils.isEmpty(iconUrl)) {
			ImageLoader.getInstance().loadImage(iconUrl,
					new IconLoadListener(this, intent, name, content));
		} else {
			// The request code is the current counter value, so each notification gets its own
			// PendingIntent and FLAG_UPDATE_CURRENT does not overwrite an earlier notification's
			// extras.
			pi = PendingIntent.getActivity(context, NOTIFICATIONID, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			this.tickerText = name;
			this.icon = R.drawable.wifi_notification_icon;
			setLatestEventInfo(context, tickerText, content, pi);
			notifyMsg();
		}
	}
}
