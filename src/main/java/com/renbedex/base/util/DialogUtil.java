/*
 * Builds each dialog on the static MainActivity instance; the finishing check keeps a dialog from
 * being shown over an activity that is closing.
 */
package com.renbedex.base.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.renbedex.wifiunion.MainActivity;

/**
 * Message dialogs shown over the main screen (the only activity the application-level callers have).
 */
public final class DialogUtil {

	/**
	 * Shows title, message and detail with one button (buttonText, or "确定" when empty). icon 0 means none.
	 * Nothing is shown while the main screen is not up. Must be called on the UI thread.
	 */
	public static void showDialog(String title, String message, String detail,
			DialogInterface.OnClickListener listener, int icon, String buttonText) {
		if (MainActivity._instance == null || MainActivity._instance.isFinishing())
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity._instance);
		builder.setTitle(title);
		// For example, message "A" and detail "B" show as A and B on two lines; an empty or null
		// detail shows the message alone.
		builder.setMessage(TextUtils.isEmpty(detail) ? message : message + "\n" + detail);
		if (icon != 0)
			builder.setIcon(icon);
		// A null listener still closes the dialog when the button is pressed.
		builder.setPositiveButton(TextUtils.isEmpty(buttonText) ? "确定" : buttonText, listener);
		builder.show();
	}
}
