/*
 * Click handler that closes the action-center screen by finishing the activity it was built with,
 * whatever view was tapped.
 */
package com.renbedex.wifiunion.settings.activity;

import android.view.View;

final class ActionCenterCloseListener implements View.OnClickListener {
  final ActionCenterActivity activity;
  
  ActionCenterCloseListener(ActionCenterActivity activity) {
    this.activity = activity;
  }
  
  public void onClick(View paramView) {
    activity.finish();
  }
}
