/*
 * Returns true for every position, so AbsListView counts each item long press as handled and opens
 * no context menu of its own.
 */
package com.renbedex.wifiunion.wifi.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Rows show their own menu on a long press (the adapter's listeners); the list itself consumes
 * the long press so no second handling follows.
 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final WifiExpandListView view;

  ItemLongClickListener(WifiExpandListView view) {
    this.view = view;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
    return true;
  }
}
