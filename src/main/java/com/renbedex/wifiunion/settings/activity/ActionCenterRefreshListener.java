/*
 * Click handler that asks the action-center activity to reload its content through refresh(). The
 * tapped view itself is ignored.
 */
package com.renbedex.wifiunion.settings.activity;

import android.view.View;

final class ActionCenterRefreshListener
  implements View.OnClickListener
{
  final ActionCenterActivity activity;

  ActionCenterRefreshListener(ActionCenterActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View paramView)
  {
    activity.refresh();
  }
}
