/*
 * True tells ExpandableListView that the click was handled, so its default expand or collapse
 * toggle never runs and the groups keep their current state.
 */
package com.renbedex.wifiunion.wifi.view;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * The two groups stay expanded: a tap on a group header is consumed.
 */
final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
  final WifiExpandListView view;

  GroupClickListener(WifiExpandListView view) {
    this.view = view;
  }

  @Override
  public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
    return true;
  }
}
