package com.renbedex.wifiunion.tryluck.toutiao;

import android.view.View;

final class BackButtonListener
  implements View.OnClickListener
{
  final NewsContentActivity activity;

  BackButtonListener(NewsContentActivity paramNewsContentActivity)
  {
    this.activity = paramNewsContentActivity;
  }

  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
