/*
 * Click listener that closes the given NewsContentActivity by calling finish() when the view it is
 * attached to is tapped.
 */
package com.renbedex.wifiunion.tryluck.toutiao;

import android.view.View;

final class BackButtonListener
  implements View.OnClickListener
{
  final NewsContentActivity activity;

  BackButtonListener(NewsContentActivity newsContentActivity)
  {
    this.activity = newsContentActivity;
  }

  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
