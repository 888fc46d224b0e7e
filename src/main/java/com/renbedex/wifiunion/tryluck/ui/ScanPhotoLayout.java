/*
 * Horizontal pager that lays its children side by side, each sized to delta of the layout, and
 * lets the user drag between them. onInterceptTouchEvent takes over a gesture once a move is
 * mostly horizontal. onTouchEvent then scrolls with the finger and, on release, either clamps or
 * calls scrollToDestination to snap to a page. scrollPosition holds the committed offset as zero
 * or a negative value, and scrollTo receives its negation. computeScroll steps the Scroller,
 * applies the offset and rescales the children through scaleView.
 */
package com.renbedex.wifiunion.tryluck.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.nineoldandroids.view.ViewHelper;
import com.renbedex.wifiunion.comm.AppConfig;

public class ScanPhotoLayout extends FrameLayout {

	private float scrollPosition;
	private float downX;
	private float downY;

	/**
	 * Page width in pixels; onLayout sets it to delta times the view width, and every page
	 * calculation divides by it.
	 */
	private int width;
	public static final int SNAP_VELOCITY = 600;
	private int SCROLLTIMER = 500;
	private VelocityTracker mVelocityTracker;

	private static final int TOUCH_STATE_REST = 0;

	private static final int TOUCH_STATE_SCROLLING = 1;

	private int mTouchState = TOUCH_STATE_REST;

	/**
	 * Scroll X during a drag, clamped to the pages; zero means no drag is active, so computeScroll
	 * scales by scrollPosition instead.
	 */
	private int tempPosition;

	/**
	 * Set to 1 once a move in the current gesture is mostly vertical, after which horizontal moves
	 * no longer start a scroll; reset on ACTION_DOWN.
	 */
	private int childTouchState;

	private Scroller mScroller;

	/**
	 * Fraction of the layout's width and height that each child takes; 0.75 leaves 12.5% of the
	 * width on each side of the first child.
	 */
	public static float delta = 0.75f;

	public ScanPhotoLayout(Context context, AttributeSet attrs) {

		super(context, attrs);

		mScroller = new Scroller(context);
	}

	// 按与当前页的距离缩放子view
	private void scaleView(float scrollPosition2) {

		// Example: width 600 and scrollPosition2 -600 give factor -1, so child 1 gets scale 1 and
		// full size, while children 0 and 2 get scale 2 and are drawn at 1/2^(1/4), about 0.84.
		float factor = scrollPosition2 / width;

		for (int i = 0; i < getChildCount(); i++) {

			float scale = Math.abs(i + factor) + 1.0f;

			ViewHelper.setScaleX(getChildAt(i), (float) (1.0f / Math
					.sqrt(Math.sqrt(scale))));

			ViewHelper.setScaleY(getChildAt(i), (float) (1.0f / Math
					.sqrt(Math.sqrt(scale))));

		}

		ViewHelper.setPivotX(this, 0);

		ViewHelper.setPivotY(this, getHeight() / 2);
	}

	private void scrollToDestination() {

		int velocityX = 0;
		if (mVelocityTracker != null) {

			final VelocityTracker velocityTracker = mVelocityTracker;

			velocityTracker.computeCurrentVelocity(1000);

			velocityX = (int) velocityTracker.getXVelocity();

			if (mVelocityTracker != null) {

				mVelocityTracker.recycle();

				mVelocityTracker = null;
			}

		}

		int dest = 0;

		mScroller.abortAnimation();

		// A fast fling (beyond 600 px/s) ignores the remainder. With width 600 and scrollPosition
		// -900, -900/600 truncates to -1, so a rightward fling gives dest -600 and a leftward one
		// gives -1200.
		if (velocityX > SNAP_VELOCITY) {

			dest = width * ((int) scrollPosition / width);

		} else if (velocityX < -SNAP_VELOCITY) {

			dest = width * ((int) scrollPosition / width - 1);
		} else

		{

			// A slow release picks the nearer page. With width 600, -700 leaves remainder 100 and
			// snaps to -600, while -1000 leaves 400 and snaps to -1200.
			if (Math.abs(scrollPosition % width) < width / 2) {

				dest = width * ((int) (scrollPosition) / width);

			} else {

				dest = width * ((int) (scrollPosition) / width - 1);
			}

		}

		mScroller.startScroll((int) scrollPosition, 0, dest, 0,
				SCROLLTIMER);

		// setFinalX sets where the animation ends, so the scroll finishes at dest whatever
		// distance startScroll was given.
		mScroller.setFinalX(dest);

		postInvalidate();

	}

	@Override
	public void computeScroll() {

		super.computeScroll();

		if (mScroller.computeScrollOffset()) {

			scrollPosition = mScroller.getCurrX();

			// scrollPosition is zero or negative, so negating it gives the positive scroll X that
			// moves the content left.
			scrollTo((int) -scrollPosition, 0);

			postInvalidate();

		}
		// During a drag the drag offset drives the scaling; otherwise the committed or animating
		// position does.
		if (tempPosition == 0) {

			scaleView(scrollPosition);

		} else

		{
			scaleView(-tempPosition);

		}
	}

	public Scroller getScroller() {

		return mScroller;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		boolean result = false;

		final int action = ev.getAction();

		// Once a scroll has started, every further move is claimed for onTouchEvent without
		// further tracking here.
		if (action == MotionEvent.ACTION_MOVE
				&& mTouchState != TOUCH_STATE_REST) {
			result = true;
		} else {

			if (mVelocityTracker == null) {

				mVelocityTracker = VelocityTracker.obtain();
			}

			mVelocityTracker.addMovement(ev);

			final float x = ev.getX();
			final float y = ev.getY();

			switch (action) {

			case MotionEvent.ACTION_DOWN:

				downX = x;
				downY = y;

				// A touch that lands while an animation is running is claimed at once, so the
				// pager keeps control.
				mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST
						: TOUCH_STATE_SCROLLING;

				childTouchState = 0;
				break;
			case MotionEvent.ACTION_MOVE:

				final int xDiff = (int) Math.abs(downX - x);
				final int yDiff = (int) Math.abs(downY - y);

				// 没有移动，该事件已传下去了
				if ((xDiff == 0 && yDiff == 0) ||
				// 移动很少，先将事件传给下去，由子view来处理
						(xDiff < 5 && yDiff < 5)) {
					break;
				}

				// Horizontal wins ties; it starts a scroll only if no vertical move was seen
				// earlier in this gesture.
				if (xDiff >= yDiff) { // 左右
					if (childTouchState != 1) {
						if (mTouchState == TOUCH_STATE_REST) {
							mTouchState = TOUCH_STATE_SCROLLING;
						}
					}
				} else {
					if (childTouchState == 0) {
						childTouchState = 1;
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:

				mTouchState = TOUCH_STATE_REST;

				if (mVelocityTracker != null) {

					mVelocityTracker.recycle();

					mVelocityTracker = null;
				}

				break;

			}

			result = mTouchState != TOUCH_STATE_REST;
		}

		return result;
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {

		width = getWidth();

		// Example: a view width of 800 with delta 0.75 gives startLeft 100 and a page width of
		// 600, which centres the first child.
		int startLeft = (int) (width * (1 - delta) / 2);
		if (getChildCount() == 0) {
			return;
		}

		int childCount = getChildCount();

		width = (int) (delta * width);

		int height = (int) (delta * getHeight());
		// AppConfig.screenDensity holds the display density, so this raises the children by 50
		// dp.
		int top = (int) (getHeight() * (1 - delta) / 2 - (int) (AppConfig.screenDensity * 50 + 0.5f));

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.layout(startLeft, top, startLeft + width, top + height);
				startLeft += width;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// While an animation is still running, touches are consumed but ignored.
		if (!mScroller.computeScrollOffset()) {

			if (mVelocityTracker == null) {

				mVelocityTracker = VelocityTracker.obtain();
			}

			mVelocityTracker.addMovement(event);

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:

				downX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:

				// The drag offset is the committed position plus the finger's travel, negated into
				// scroll X and clamped between 0 and the last page.
				tempPosition = (int) (scrollPosition + event.getX() - downX);

				tempPosition = -tempPosition;

				if (tempPosition < 0) {
					tempPosition = 0;
				} else if (tempPosition > (getChildCount() - 1) * width) {

					tempPosition = (getChildCount() - 1) * width;

				}

				scrollTo(tempPosition, 0);

				break;

			case MotionEvent.ACTION_UP:

				tempPosition = 0;

				// Commits the drag; a release past either end is clamped without animation, and
				// any other release snaps to a page.
				scrollPosition = scrollPosition + event.getX() - downX;

				if (scrollPosition > 0) {

					scrollPosition = 0;

				} else if (scrollPosition < -(getChildCount() - 1) * width) {
					scrollPosition = -(getChildCount() - 1) * width;
				} else {

					scrollToDestination();

				}
				break;

			}
		}

		return true;
	}

	@Override
	public void removeAllViews() {

		super.removeAllViews();

		// Resets both offsets so new children start on the first page.
		scrollTo(0, 0);

		scrollPosition = 0;
		tempPosition = 0;
	}

	@Override
	public void scrollTo(int arg0, int arg1) {
		super.scrollTo(arg0, arg1);

	}

	public void slideToIndex(int index) {

		toPage(index);
	}

	public void toPage(int page) {

		// The Scroller starts at scrollPosition and is given -page*width as both the distance and
		// the final X, so the animation ends at that page's committed position.
		int dest = width * page;

		int scrollDistance = 0;

		mScroller.abortAnimation();

		if (Math.abs(scrollPosition % width) < width / 2) {

			scrollDistance = dest - (int) (scrollPosition);

		} else

		{
			scrollDistance = dest - (int) (scrollPosition);

		}

		scrollDistance = -dest;

		mScroller.startScroll((int) scrollPosition, 0, scrollDistance, 0,
				SCROLLTIMER);

		mScroller.setFinalX(scrollDistance);

		postInvalidate();

	}

	public void slideToPosition(float x) {
	}
}
