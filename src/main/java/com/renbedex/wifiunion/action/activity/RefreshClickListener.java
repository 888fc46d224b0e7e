/*
 * Refresh button of the consumption screen. Every click calls refreshAction, whereas
 * ReloadOrRefreshClickListener reloads the current page when back is enabled.
 */
package com.renbedex.wifiunion.action.activity;

import android.view.View;

final class RefreshClickListener
  implements View.OnClickListener
{

  RefreshClickListener(ConsumptionActivity consumptionactivity)
  {
    this.activity = consumptionactivity;
  }

  @Override
  public final void onClick(View view)
  {
    activity.refreshAction();
  }

  final ConsumptionActivity activity;
}
