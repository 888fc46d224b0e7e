/*
 * A RelativeLayout that hands every touch event it receives to its first child and consumes the
 * event. The child is captured on each layout pass, so before the first layout, or with no
 * children, touches get the default RelativeLayout handling.
 */
package com.renbedex.wifiunion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class DragImageViewFullScreen extends RelativeLayout {
	
	View mDragImageView ;
	
	public DragImageViewFullScreen(Context context) {
		super(context);
	}

	public DragImageViewFullScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DragImageViewFullScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// Re-read on every layout so a replaced first child is picked up. If all children are
		// removed, the old reference is kept.
		if ( getChildCount() > 0 ) {
			
			mDragImageView = getChildAt(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if ( mDragImageView != null ) {
			// The child's return value is ignored. Returning true keeps this container receiving
			// the rest of the gesture.
			mDragImageView.onTouchEvent(event);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
