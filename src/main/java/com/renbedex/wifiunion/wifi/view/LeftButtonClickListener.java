/*
 * Reaches the side menu through the static MainActivity._instance; the two null checks make the
 * tap do nothing until the activity and its menu exist.
 */
package com.renbedex.wifiunion.wifi.view;

import android.view.View;

import com.renbedex.wifiunion.MainActivity;

/**
 * Top bar's left button: opens or closes the side menu.
 */
final class LeftButtonClickListener implements View.OnClickListener {
  final WifiExpandListView view;

  LeftButtonClickListener(WifiExpandListView view) {
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    if (MainActivity._instance != null && MainActivity._instance.mMenu != null) {
      MainActivity._instance.mMenu.toggle();
    }
  }
}
