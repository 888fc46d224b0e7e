/*
 * Lets any subclass activity be closed by swiping from the left edge. During creation the window's
 * root content is moved out of the decor view and into a SwipeBackLayout, which then handles the
 * gesture. When the exit animation reaches full width, slideToIndex finishes the activity;
 * position updates are ignored.
 */
package com.renbedex.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import ui.slideview.SlidePositionListener;

public class BaseSwipeBackActivity extends Activity implements SlidePositionListener {
    private SwipeBackLayout swipeLayout;
    public static final String TAG = BaseSwipeBackActivity.class.getCanonicalName();

    private void initSwipeBackFinish() {
        swipeLayout = new SwipeBackLayout(this);
        View mDecoView = new View(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDecoView.setLayoutParams(lp);
        // The blank view at index 0 lies beneath the content added at index 1 and fills the area
        // uncovered while the content slides right.
        swipeLayout.addView(mDecoView, 0);
        ViewGroup windowView = (ViewGroup) getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) windowView.getChildAt(0);
        decorChild.setBackgroundColor(getResources().getColor(android.R.color.white));
        // The child is removed first because a view can have only one parent; the white background
        // keeps the moving content opaque.
        windowView.removeView(decorChild);
        windowView.addView(swipeLayout);
        swipeLayout.addView(decorChild, 1);
        swipeLayout.setPositionListener(this);
    }

    //BaseSwipeBackActivity覆写了Activity的onCreate()方法，在该方法中创建SwipeBackLayout
    //作为滑动退出的界面布局。然后获取到DecorView的第一个子节点，并在SwipeBackLayout中添加了该节点。
    //实际上就是把SwipeBackLayout作为父控件，原根控件作为其子控件。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void slideToPosition(float position) {
    }

    @Override
    public void slideToIndex(int index) {
        finish();
    }


}
