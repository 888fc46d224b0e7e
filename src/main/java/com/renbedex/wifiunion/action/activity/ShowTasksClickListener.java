/*
 * Switches the DianLe app detail screen from its description view to its task view. The
 * description is hidden first, then the tasks are shown.
 */
package com.renbedex.wifiunion.action.activity;

import android.view.View;

final class ShowTasksClickListener implements View.OnClickListener
{

  ShowTasksClickListener(DianLeAppDetailActivity dianleappdetailactivity)
  {
    activity =dianleappdetailactivity;
  }

  @Override
  public final void onClick(View view)
  {
	  activity.showDiscribtionView(false);
	  activity.showTasksView(true);
  }

  final DianLeAppDetailActivity activity;
}
