/*
 * Full-screen container that hands every touch it receives to its first child, so that child can
 * react to gestures anywhere on the container.
 */
package com.renbedex.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class DragImageViewFullScreen extends RelativeLayout
{
	View mDragImageView;

	public DragImageViewFullScreen(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	public DragImageViewFullScreen(Context context, AttributeSet attrs){
		super(context,attrs);
	}
	public DragImageViewFullScreen(Context context){
		super(context);
	}

	protected void onLayout(boolean flag, int i, int j, int k, int l)
	{
		super.onLayout(flag, i, j, k, l);
		if(getChildCount() > 0)
		{
			// Reset on every layout pass, so it follows whichever view is the current first child.
			mDragImageView = getChildAt(0);
		}
	}
	public boolean onTouchEvent(MotionEvent motionevent)
	{
		boolean flag;
		if(mDragImageView != null)
		{
			// The child's result is ignored and the event is reported consumed, so later events of
			// the gesture keep arriving here.
			mDragImageView.onTouchEvent(motionevent);
			flag = true;
		} else
		{
			flag = super.onTouchEvent(motionevent);
		}
		return flag;
	}
}
