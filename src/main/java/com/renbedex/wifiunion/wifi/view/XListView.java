/*
 * Adds a pull-down header to an ExpandableListView, driven only by onTouchEvent. The header row's
 * inner content height grows with the drag, and that height is the whole pull state. A release
 * past 60dp calls startRefresh, which pins the header at full height and calls the listener.
 * stopRefresh closes it, and mPullRefreshing blocks new pulls until then.
 */
package com.renbedex.wifiunion.wifi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Expandable list with pull-to-refresh: pulling down at the top opens a header; released past
 * its height, the list is refreshing and the listener's onRefresh runs until stopRefresh.
 */
public class XListView extends ExpandableListView {

    /**
     * onRefresh runs synchronously inside startRefresh, on the caller's thread, which is the touch
     * thread after a pull; the header stays open until stopRefresh.
     */
    public interface IXListViewListener {
        void onRefresh();
    }

    /**
     * Drag damping: a 90 px finger move opens the header by 90 / 1.8 = 50 px, truncated to int.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private IXListViewListener mListViewListener;
    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContent;
    private TextView mHintTextView;
    private ProgressBar mProgressBar;
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    /**
     * -1 means no previous position; onTouchEvent fills it from the first event it sees if
     * ACTION_DOWN never arrived.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // 60dp in pixels; at density 2 that is 120 px, which gives a 60 px progress bar and 20 px
        // of text padding.
        mHeaderViewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        mHeaderView = new LinearLayout(context);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        mProgressBar.setVisibility(GONE);
        int barSize = mHeaderViewHeight / 2;
        mHeaderContent.addView(mProgressBar, new LinearLayout.LayoutParams(barSize, barSize));
        mHintTextView = new TextView(context);
        mHintTextView.setText("下拉刷新");
        mHintTextView.setPadding(barSize / 3, 0, 0, 0);
        mHeaderContent.addView(mHintTextView);
        // The content starts at height 0, so the header row is present but takes no space.
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeaderView);
    }

    private int getVisibleHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        // The cast holds because the content was added to mHeaderView with
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        // Clamped at 0: a header 10 px open, pushed up 54 px (-30 after damping), ends at 0 and
        // not -20.
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Disabling during a refresh leaves the header open until stopRefresh.
        if (!enable && !mPullRefreshing) {
            setVisibleHeight(0);
        }
    }

    public boolean isRefreshing() {
        return mPullRefreshing;
    }

    /**
     * Ends a refresh: the header closes and shows its pull hint again.
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mProgressBar.setVisibility(GONE);
            mHintTextView.setText("下拉刷新");
            setVisibleHeight(0);
        }
    }

    /**
     * Starts a refresh as a released pull does.
     */
    public void startRefresh() {
        // The guard stops a second call from running onRefresh twice.
        if (mPullRefreshing) return;
        mPullRefreshing = true;
        setVisibleHeight(mHeaderViewHeight);
        mProgressBar.setVisibility(VISIBLE);
        mHintTextView.setText("正在刷新...");
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // A pull happens only when enabled, idle and at the top, and when either the
                // header is already open (so moving up shrinks it) or the finger moves down.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getVisibleHeight() > 0 || deltaY > 0)) {
                    setVisibleHeight(getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
                    mHintTextView.setText(getVisibleHeight() > mHeaderViewHeight ? "松开刷新数据" : "下拉刷新");
                    // Keeps row 0 at the top while the header resizes.
                    setSelection(0);
                    // Consumed, so the list does not also scroll by the same move.
                    return true;
                }
                break;
            // Every other action, UP and CANCEL included, ends the drag. Past full height it
            // refreshes and snaps to exactly 60dp; otherwise the header closes.
            default:
                mLastY = -1;
                if (!mPullRefreshing && getVisibleHeight() > 0) {
                    if (mEnablePullRefresh && getVisibleHeight() > mHeaderViewHeight) {
                        startRefresh();
                    } else {
                        setVisibleHeight(0);
                    }
                }
                break;
        }
        // Reached for taps, plain scrolling and finished drags alike, so normal list handling goes
        // on.
        return super.onTouchEvent(ev);
    }
}
