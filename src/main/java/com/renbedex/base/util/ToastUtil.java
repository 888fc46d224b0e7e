/*
 * Shows messages in one shared Toast that is created lazily or by init and then reused, so a new
 * text replaces the one on screen. Every show variant funnels into show(text, duration), which
 * maps the duration and updates the toast on the main thread, at once if already there.
 */
package com.renbedex.base.util;

import android.os.Looper;
import android.widget.Toast;

import com.renbedex.RenbedexApplication;

/**
 * Toasts through the application context, shown on the UI thread from any thread.
 */
public final class ToastUtil {

	/**
	 * Touched only from the UI thread, since init and show both run their Runnables there.
	 */
	private static Toast toast;

	/**
	 * Optional: creates the toast ahead of time on the UI thread; show creates it itself if this
	 * has not run.
	 */
	public static void init() {
		RenbedexApplication.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toast = Toast.makeText(RenbedexApplication.applicationContext, "", Toast.LENGTH_SHORT);
			}
		});
	}

	public static boolean show(String text) {
		return show(text, Toast.LENGTH_SHORT);
	}

	/**
	 * duration is Toast.LENGTH_SHORT/LENGTH_LONG or milliseconds (above 2000 shows long).
	 * Returns false when there is no context to show it.
	 */
	public static boolean show(final String text, final int duration) {
		if (RenbedexApplication.applicationContext == null)
			return false;
		// Example: 3500 becomes LENGTH_LONG, while 1500 and LENGTH_SHORT stay short.
		final int length = (duration == Toast.LENGTH_LONG || duration > 2000) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// Covers a show that runs before init's Runnable has.
				if (toast == null)
					toast = Toast.makeText(RenbedexApplication.applicationContext, "", Toast.LENGTH_SHORT);
				toast.setText(text);
				toast.setDuration(length);
				toast.show();
			}
		};
		// On the main thread the toast updates at once; from any other thread the update is
		// posted.
		if (Looper.myLooper() == Looper.getMainLooper())
			r.run();
		else
			RenbedexApplication.runOnUiThread(r);
		return true;
	}

	/**
	 * Aliases that forward to show.
	 */
	public static boolean showToast(String text) {
		return show(text, Toast.LENGTH_SHORT);
	}

	public static boolean showToast(String text, int duration) {
		return show(text, duration);
	}

	public static boolean showForDuration(String text, int duration) {
		return show(text, duration);
	}
}
