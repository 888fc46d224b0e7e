/*
 * Static helpers that build share dialogs and keep no state between calls. share builds a Dialog
 * pinned to the bottom of the screen around a ShareDialogLayout and wires all its buttons to one
 * ShareSheetClickListener, which carries the page data. shareWifiInfo builds an AlertDialog from
 * the hotspot's stored password. getImageUrls runs one precompiled pattern over the HTML.
 */
package com.renbedex.base.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.renbedex.base.ui.ShareDialogLayout;
import com.renbedex.wifiunion.PasswordManager;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.model.WifiInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sharing: a page (title, text, image) through the share sheet, a hotspot's name and password,
 * and the image addresses of a page.
 */
public final class ShareHelper {
	/**
	 * Matches an img tag lazily up to its first src attribute whose value is in single or double
	 * quotes; group 1 is the value. Example: <IMG alt=x SRC='a.png'> yields a.png because of
	 * CASE_INSENSITIVE. An unquoted src does not match, and a value stops at the first quote of
	 * either kind.
	 */
	private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']",
			Pattern.CASE_INSENSITIVE);

	/**
	 * Not instantiable; every member is static.
	 */
	private ShareHelper() {
	}

	/**
	 * The src addresses of the img tags of html, in page order.
	 */
	public static List<String> getImageUrls(String html) {
		// A new list on every call, so null html gives an empty list, never null.
		List<String> urls = new ArrayList<String>();
		if (html == null)
			return urls;
		Matcher m = IMG_SRC.matcher(html);
		// Each find resumes after the previous match, so every tag adds one address, in order;
		// duplicates are kept.
		while (m.find())
			urls.add(m.group(1));
		return urls;
	}

	/**
	 * Opens the share sheet (WeChat friends and moments, QQ, Qzone, Weibo, SMS, mail) for a page,
	 * over the window of anchor.
	 */
	public static void share(View anchor, String url, String title, String desc, String imgUrl) {
		Context context = anchor.getContext();
		Dialog dialog = new Dialog(context, R.style.MyDialog);
		ShareDialogLayout layout = new ShareDialogLayout(context);
		// Null title and desc become empty strings so the listener can concatenate them without
		// producing "null"; url and imgUrl pass through as given.
		ShareSheetClickListener listener = new ShareSheetClickListener(dialog, layout, url,
				title == null ? "" : title, desc == null ? "" : desc, imgUrl);
		// One listener serves all eight buttons and tells them apart by reference against layout's
		// fields.
		layout.cancelButton.setOnClickListener(listener);
		layout.weixinFriendButton.setOnClickListener(listener);
		layout.weixinZoneButton.setOnClickListener(listener);
		layout.qqButton.setOnClickListener(listener);
		layout.kongjianButton.setOnClickListener(listener);
		layout.weiboButton.setOnClickListener(listener);
		layout.duanxinButton.setOnClickListener(listener);
		layout.mailButton.setOnClickListener(listener);
		dialog.setContentView(layout);
		// Window settings come after setContentView: bottom gravity with full width and wrapped
		// height make the dialog a bottom sheet; with no window it keeps the default placement.
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		dialog.show();
	}

	/**
	 * Shows the hotspot's SSID as the title and a message built from its stored password, over
	 * decorView's context.
	 */
	public static void shareWifiInfo(View decorView, WifiInfoModel model) {
		final Context context = decorView.getContext();
		// A null password means none is known; both the message text and the buttons offered
		// depend on it.
		String pwd = PasswordManager.getInstance().getPassword(model);
		final String text;
		if (pwd == null) {
			text = "WiFi名称：" + model.ssid + "\n暂无该WiFi的密码";
		} else {
			text = "WiFi名称：" + model.ssid + "\n密码：" + pwd;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(model.ssid);
		builder.setMessage(text);
		// Share and copy exist only when a password is known; otherwise the only button is the
		// negative one.
		if (pwd != null) {
			builder.setPositiveButton("分享", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, text);
					// text is final, so the chooser sends exactly the string shown in the message.
					context.startActivity(Intent.createChooser(intent, "分享WiFi密码"));
				}
			});
			builder.setNeutralButton("复制", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					// Copies that same text under the label "wifi", then confirms with a toast.
					cm.setPrimaryClip(ClipData.newPlainText("wifi", text));
					ToastUtil.show("已复制到剪贴板");
				}
			});
		}
		// A null listener means the button only dismisses the dialog.
		builder.setNegativeButton("取消", null);
		builder.show();
	}
}
