/*
 * Click listener that asks the given NewsContentView to reload by calling its refresh() method.
 */
package com.renbedex.wifiunion.tryluck.toutiao;

import android.view.View;

final class RefreshClickListener
  implements View.OnClickListener
{
  final NewsContentView contentView;

  RefreshClickListener(NewsContentView newsContentView)
  {
    this.contentView = newsContentView;
  }

  public final void onClick(View view)
  {
    this.contentView.refresh();
  }
}
