/*
 * Each child is measured to exactly the layout's size and placed left to right, so screen i starts
 * at i times the width, and paging is just this group's scrollX. Touches go to the children until
 * onInterceptTouchEvent sees a horizontal move past the touch slop, or a snap still running. After
 * that, onTouchEvent drags the content and, on release, picks a screen by fling speed or by
 * position. snapToScreen animates with the Scroller, which computeScroll drains frame by frame.
 */
package com.renbedex.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.renbedex.wifiunion.listener.ViewChangeListener;

/**
 * Pager of full-width screens laid side by side. A drag or fling moves to the next or previous
 * screen; the listener hears the index of the screen it settles on.
 */
public class MyScrollLayout extends ViewGroup {

    /**
     * In px per second, matching computeCurrentVelocity(1000); a faster release moves one screen
     * whatever the position.
     */
    private static final int SNAP_VELOCITY = 600;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mCurScreen = 0;
    private float mLastMotionX;
    private float mDownX;
    private int mTouchSlop;
    private boolean mDragging;
    private ViewChangeListener mOnViewChangeListener;

    public MyScrollLayout(Context context) {
        super(context);
        init(context);
    }

    public MyScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // Realigns to the current screen after a size change: screen 2 at a new width of 720
        // scrolls to 1440.
        scrollTo(mCurScreen * width, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no horizontal slot.
            if (child.getVisibility() != View.GONE) {
                int width = child.getMeasuredWidth();
                child.layout(left, 0, left + width, child.getMeasuredHeight());
                left += width;
            }
        }
    }

    public void SetOnViewChangeListener(ViewChangeListener listener) {
        mOnViewChangeListener = listener;
    }

    public int getCurScreen() {
        return mCurScreen;
    }

    /**
     * Scrolls to screen whichScreen (kept inside the screens) and tells the listener.
     */
    public void snapToScreen(int whichScreen) {
        // Clamps to the valid range: with 3 children, 5 becomes 2 and -1 becomes 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int delta = whichScreen * getWidth() - getScrollX();
        if (delta != 0) {
            // The animation takes twice the distance in ms, so 720 px takes 1440 ms.
            mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        }
        // mCurScreen and the listener are updated at once, before the animation ends, even when
        // delta is 0.
        mCurScreen = whichScreen;
        invalidate();
        if (mOnViewChangeListener != null) {
            mOnViewChangeListener.OnViewChange(mCurScreen);
        }
    }

    private void snapToDestination() {
        int width = getWidth();
        // Before the first layout the width is 0; the return avoids dividing by it.
        if (width == 0) return;
        // Rounds to the nearest screen: with width 720 and scrollX 1000, (1000 + 360) / 720 = 1.
        snapToScreen((getScrollX() + width / 2) / width);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastMotionX = ev.getX();
                // A touch that lands while a snap is still animating is intercepted at once.
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) mDragging = true;
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running snap so the finger takes over from the current position.
                if (!mScroller.isFinished()) mScroller.abortAnimation();
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) (mLastMotionX - x);
                int max = Math.max(0, (getChildCount() - 1) * getWidth());
                // Keeps the drag between the first and last screen: with 3 screens of 720 px,
                // scrollX stays in 0..1440.
                int target = Math.max(0, Math.min(getScrollX() + deltaX, max));
                scrollTo(target, 0);
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) mVelocityTracker.getXVelocity();
                // Positive velocity means the finger moved right, toward the previous screen.
                if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
                    snapToScreen(mCurScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
                    snapToScreen(mCurScreen + 1);
                } else {
                    // Slow releases, and flings past either end, settle on the nearest screen.
                    snapToDestination();
                }
                // The tracker lives from the first event to the release and is recycled here.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                break;
        }
        return true;
    }
}
