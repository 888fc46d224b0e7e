/*
 * Holds pages in a FrameLayout and switches between them by visibility: the current page is
 * VISIBLE and every other one is GONE. slideToIndex is the public way to switch and it tells the
 * position listener, while showIndex switches without telling anyone.
 */
package ui.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The pages of a SlideTabView. Every page is a direct child; only the current one is shown.
 */
public class SlideBodyView extends FrameLayout {

    private int currentIndex = 0;
    private SlidePositionListener positionListener;

    public SlideBodyView(Context context) {
        super(context);
    }

    public SlideBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPositionListener(SlidePositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public void addPage(View view) {
        // A page added while getChildCount equals currentIndex is the current page and starts
        // visible; with currentIndex 0, only the first page added shows.
        view.setVisibility(getChildCount() == currentIndex ? View.VISIBLE : View.GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Shows page index and tells the listener. An index outside the pages changes nothing.
     */
    public void slideToIndex(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        showIndex(index);
        if (positionListener != null) {
            // The listener hears the same index first as a float position, then as an int index.
            positionListener.slideToPosition(index);
            positionListener.slideToIndex(index);
        }
    }

    /**
     * Package-private and silent: it updates visibility and currentIndex but calls no listener.
     */
    void showIndex(int index) {
        currentIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }
}
