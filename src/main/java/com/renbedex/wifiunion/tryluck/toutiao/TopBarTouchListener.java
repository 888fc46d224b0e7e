/*
 * Touch listener that keeps the NewsContentView's parents from taking a gesture that starts near
 * the top of the view, and lifts that block on release. It always returns false, so the touched
 * view still gets the event.
 */
package com.renbedex.wifiunion.tryluck.toutiao;

import android.view.MotionEvent;
import android.view.View;

import com.renbedex.wifiunion.comm.AppConfig;

final class TopBarTouchListener
  implements View.OnTouchListener
{
  final NewsContentView contentView;

  TopBarTouchListener(NewsContentView newsContentView)
  {
    this.contentView = newsContentView;
  }

  public final boolean onTouch(View view, MotionEvent event)
  {
    switch (event.getAction())
    {
    // 0 is ACTION_DOWN and 1 is ACTION_UP; other actions keep whatever choice the down event made.
    case 0:
      // a touch within the top 40 scaled units keeps the parent from intercepting
      int topZoneHeight = (int)(40.0F * AppConfig.screenDensity + 0.5F);
      if (event.getY() <= topZoneHeight)
        this.contentView.requestDisallowInterceptTouchEvent(true);
      else
        this.contentView.requestDisallowInterceptTouchEvent(false);
      break;
    case 1:
      this.contentView.requestDisallowInterceptTouchEvent(false);
      break;
    default:
      break;
    }
    return false;
  }
}
