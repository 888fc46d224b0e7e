package com.renbedex.wifiunion.tryluck.toutiao;

import android.view.View;

final class RefreshClickListener
  implements View.OnClickListener
{
  final NewsContentView contentView;

  RefreshClickListener(NewsContentView paramNewsContentView)
  {
    this.contentView = paramNewsContentView;
  }

  public final void onClick(View paramView)
  {
    this.contentView.refresh();
  }
}
