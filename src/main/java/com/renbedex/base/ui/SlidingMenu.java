/*
 * Sizing happens in onMeasure, where the wrapper's first two children get fixed layout widths;
 * these are recomputed only when the width changes. Scroll position 0 shows the menu and menuWidth
 * shows the content, so open and closed are those two scroll ends. They are reapplied on every
 * changed layout.
 */
package com.renbedex.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Side menu that slides in from the left. Its only child is a horizontal layout holding the menu
 * first and the content second; the content takes the full width and the menu all but a strip
 * of it. toggle() opens or closes the menu; setCanToggle(false) stops the finger from dragging a
 * closed menu open.
 */
public class SlidingMenu extends HorizontalScrollView {

    private int menuWidth;
    private int measuredWidth;
    private int menuRightPadding;
    private boolean open = false;
    private boolean canToggle = true;

    public SlidingMenu(Context context) {
        super(context);
        init();
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The strip of content still visible with the menu open, 80 dp, which is 240 px at density
        // 3.
        menuRightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                getResources().getDisplayMetrics());
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A zero width from the spec falls back to the screen width.
        if (width == 0) width = getResources().getDisplayMetrics().widthPixels;
        if (width != measuredWidth && getChildCount() > 0) {
            ViewGroup wrapper = (ViewGroup) getChildAt(0);
            View menu = wrapper.getChildAt(0);
            View content = wrapper.getChildAt(1);
            // A 1080 px width with a 240 px strip gives an 840 px menu; it is never negative.
            menuWidth = Math.max(0, width - menuRightPadding);
            menu.getLayoutParams().width = menuWidth;
            content.getLayoutParams().width = width;
            measuredWidth = width;
        }
        // Layout widths are set before the super call, so this same pass measures with them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // After a changed layout the scroll is reset without animation to match open.
            scrollTo(open ? 0 : menuWidth, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With toggling off, a closed menu lets every touch through to the content; an open one
        // still handles them.
        if (!canToggle && !open) return false;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canToggle && !open) return false;
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Past half the menu, such as scrollX 500 of 840, it closes; otherwise it opens.
            if (getScrollX() > menuWidth / 2) {
                closeMenu();
            } else {
                openMenu();
            }
            // Returning true skips HorizontalScrollView's own release handling, so only this snap
            // runs.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void openMenu() {
        open = true;
        smoothScrollTo(0, 0);
    }

    public void closeMenu() {
        open = false;
        smoothScrollTo(menuWidth, 0);
    }

    public void toggle() {
        if (open) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void setCanToggle(boolean canToggle) {
        this.canToggle = canToggle;
    }
}
