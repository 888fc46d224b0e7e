/*
 * A content container exactly as wide as the screen is followed by the holder, so scrolling right
 * by up to holderWidth brings the holder into view. The owner feeds touch events in through
 * onRequireTouchEvent, which follows the finger and, on release, snaps fully open or closed.
 */
package com.renbedex.base.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * List row that slides left under the finger to reveal a holder (e.g. a delete button) at its right;
 * shrink() slides it back.
 */
public class SlideView extends LinearLayout {

	private final LinearLayout contentView;
	private View holder;
	private int holderWidth;
	private float lastX;

	public SlideView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		contentView = new LinearLayout(context);
		addView(contentView, new LayoutParams(context.getResources().getDisplayMetrics().widthPixels,
				LayoutParams.WRAP_CONTENT));
	}

	public void setContentView(View view) {
		contentView.removeAllViews();
		contentView.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setHolder(View view, int width) {
		// The earlier holder is removed first, so at most one holder ever follows the content.
		if (holder != null) {
			removeView(holder);
		}
		holder = view;
		holderWidth = width;
		addView(view, new LayoutParams(width, LayoutParams.MATCH_PARENT));
	}

	public void shrink() {
		if (getScrollX() != 0) {
			scrollTo(0, 0);
		}
	}

	public void onRequireTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int newScroll = (int) (getScrollX() + lastX - x);
			// Clamped to 0..holderWidth, so the row neither slides right nor past the holder.
			scrollTo(Math.max(0, Math.min(holderWidth, newScroll)), 0);
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps open past half the holder: with width 200, a release at 120 opens fully and
			// one at 90 closes.
			scrollTo(getScrollX() > holderWidth / 2 ? holderWidth : 0, 0);
			break;
		}
	}
}
