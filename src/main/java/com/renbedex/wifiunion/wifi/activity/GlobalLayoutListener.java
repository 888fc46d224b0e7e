/*
 * Runs on the preview's first global layout: copies the visible frame's top and the decor view
 * size into PreViewActivity, sets canSaveImage so SaveClickListener stops ignoring taps, and
 * removes itself so this happens once.
 */
package com.renbedex.wifiunion.wifi.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * Once the preview is laid out: notes the window size and status-bar height, allows saving, and
 * removes itself.
 */
final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PreViewActivity activity;

	GlobalLayoutListener(PreViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// frame.top is where the visible area starts, the status-bar height when the window lies
		// beneath that bar.
		activity.state_height = frame.top;
		activity.window_width = activity.getWindow().getDecorView().getWidth();
		activity.window_height = activity.getWindow().getDecorView().getHeight();
		activity.canSaveImage = true;
		activity.previewImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}
