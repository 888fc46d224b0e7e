/*
 * Has no layout of its own: onCreate reads the openType, url, title, content and screen extras,
 * acts on them and finishes. The alert stays until its dialog is dismissed. Every other path
 * starts another activity and finishes at once.
 */
package com.renbedex.wifiunion.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.renbedex.SplashActivity;
import com.renbedex.base.ui.PushNotification;

/**
 * Opened from a push notification: by its openType shows the message ("alert"), opens its url in the
 * browser ("browser"), or opens the app ("app"; the screen named by "screen" when given).
 */
public class PushMessageDealActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = getIntent();
		String openType = data.getStringExtra("openType");
		String url = data.getStringExtra("url");
		// The alert path returns early because finish has to wait for the dialog's dismissal, not
		// run right after show.
		if (PushNotification.OPENTYPE_ALERT.equals(openType)) {
			new AlertDialog.Builder(this).setTitle(data.getStringExtra("title"))
					.setMessage(data.getStringExtra("content"))
					.setPositiveButton("确定", null)
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							finish();
						}
					}).show();
			return;
		}
		// A browser type without a url falls through to opening the app.
		if (PushNotification.OPENTYPE_BROWSER.equals(openType) && !TextUtils.isEmpty(url)) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else {
			Intent open = new Intent(this, SplashActivity.class);
			String screen = data.getStringExtra("screen");
			if (!TextUtils.isEmpty(screen)) {
				try {
					// The screen extra is a fully qualified class name. If no such class is found,
					// the splash screen is opened instead.
					open = new Intent(this, Class.forName(screen));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			// The new-task flag starts the opened screen in a task of its own, separate from this
			// activity, which finishes next.
			open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(open);
		}
		finish();
	}
}
