/*
 * Closes the overlay from a tap anywhere on it; GiftDialogClickListener changes the same mainDark
 * field from its button.
 */
package com.renbedex.wifiunion.wifi.view;

import android.view.View;

/**
 * A tap on the dark overlay closes it.
 */
final class MainDarkClickListener implements View.OnClickListener {
  final WifiExpandListView view;

  MainDarkClickListener(WifiExpandListView view) {
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    view.mainDark.setVisibility(View.GONE);
  }
}
