/*
 * A ListView that, on each touch down, picks one of four selector drawables from where the touched
 * row sits: the only row, the first, the last, or one in the middle. Setting the selector before
 * the press is drawn lets the highlight follow the list's rounded corners. The touch itself is
 * always passed on to the ListView unchanged.
 */
package com.renbedex.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.renbedex.wifiunion.R;

public class RoundCornerListView extends ListView{

    public RoundCornerListView(Context context)
    {
	super(context);
    }

    public RoundCornerListView(Context context, AttributeSet attrs)
    {
	super(context, attrs);
    }

    public RoundCornerListView(Context context, AttributeSet attrs, int defStyle)
    {
	super(context, attrs, defStyle);
    }
    
    
    /**
     * Interception sees the down before any row does, so the selector is switched before the
     * pressed state appears. The method only changes the selector and returns whatever the
     * superclass decides.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction(); 
          int x = 0;
          int y = 0;
    
          switch (action) { 
    
          case MotionEvent.ACTION_DOWN: { 
    
              x = (int) ev.getX(); 
    
              y = (int) ev.getY(); 
    
              int postion = this.pointToPosition(x, y); 
    
              if (postion != INVALID_POSITION) { 
            	  // With 1 row, position 0 is both first and last and gets the fully rounded
            	  // selector. With 3 rows, 0 gets top, 2 gets bottom and 1 gets medium.
            	  if(postion==0)
            	  {
            		  if(postion==this.getAdapter().getCount()-1)
            		  {
              	        this.setSelector(R.drawable.listview_round_corner_selector);
            		  }else{
              	        this.setSelector(R.drawable.listview_round_corner_top_selector);
            		  }
            	  }
            	  else if(postion==this.getAdapter().getCount()-1)
        		  {
          	        this.setSelector(R.drawable.listview_round_corner_bottom_selector);
        		  }else {
              	      this.setSelector(R.drawable.listview_round_corner_medium_selector);
        		  }
              } 
    
            break; 
          } 
          default: 
            break; 
          } 
        return super.onInterceptTouchEvent(ev);
      }
}
