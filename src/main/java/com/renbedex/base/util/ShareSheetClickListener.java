/*
 * Handles every button of the sheet that ShareHelper.share builds. It dismisses the dialog first,
 * then dispatches on the tapped view, passing the stored page fields to the WeChat or QQ helpers
 * or building a system intent. The QQ targets need an Activity, taken from the dialog's owner or
 * else from the layout's context. Every intent goes through start, which adds
 * FLAG_ACTIVITY_NEW_TASK for non-Activity contexts and turns a failed start into a toast.
 */
package com.renbedex.base.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.renbedex.base.share.QQShare;
import com.renbedex.base.share.WeixinShare;
import com.renbedex.base.ui.ShareDialogLayout;

/**
 * A tap in the share sheet: sends the page to the chosen target and closes the sheet.
 */
final class ShareSheetClickListener implements View.OnClickListener {
	/**
	 * Set once by the constructor; title and desc already arrive non-null from ShareHelper.share.
	 */
	final Dialog dialog;
	final ShareDialogLayout layout;
	final String url;
	final String title;
	final String desc;
	final String imgUrl;

	ShareSheetClickListener(Dialog dialog, ShareDialogLayout layout, String url, String title, String desc, String imgUrl) {
		this.dialog = dialog;
		this.layout = layout;
		this.url = url;
		this.title = title;
		this.desc = desc;
		this.imgUrl = imgUrl;
	}

	@Override
	public final void onClick(View v) {
		// Dismissing before the dispatch means cancel, every target, and a QQ tap with no Activity
		// all close the sheet.
		dialog.dismiss();
		Context context = dialog.getContext();
		// getOwnerActivity is set only for a Dialog owned by an Activity; the layout's context is
		// the fallback.
		Activity activity = dialog.getOwnerActivity();
		if (activity == null && layout.getContext() instanceof Activity)
			activity = (Activity) layout.getContext();
		// The two WeChat buttons differ only in the second argument: 0 for weixinFriendButton, 1
		// for weixinZoneButton.
		if (v == layout.weixinFriendButton) {
			WeixinShare.shareToWeixin(context, 0, url, title, desc, imgUrl);
		} else if (v == layout.weixinZoneButton) {
			WeixinShare.shareToWeixin(context, 1, url, title, desc, imgUrl);
		} else if (v == layout.qqButton && activity != null) {
			QQShare.shareToQQ(activity, url, title, desc, imgUrl);
		} else if (v == layout.kongjianButton && activity != null) {
			QQShare.shareToQzone(activity, url, title, desc, imgUrl);
		} else if (v == layout.weiboButton) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// Text is title, a space, then url; title "News" with url u gives "News u".
			intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
			start(context, Intent.createChooser(intent, "分享"));
		} else if (v == layout.duanxinButton) {
			// smsto: with no number opens a blank compose screen; sms_body prefills its text.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", title + " " + url);
			start(context, intent);
		} else if (v == layout.mailButton) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			// Subject is title; the body is desc, a newline, then url.
			intent.putExtra(Intent.EXTRA_TEXT, desc + "\n" + url);
			start(context, intent);
		}
	}

	/**
	 * Any exception from startActivity, such as no app handling the intent, becomes a toast
	 * instead of a crash.
	 */
	private static void start(Context context, Intent intent) {
		try {
			// A context that is not an Activity, such as the application, needs
			// FLAG_ACTIVITY_NEW_TASK to start an activity.
			if (!(context instanceof Activity))
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			ToastUtil.show("没有可用的应用");
		}
	}
}
