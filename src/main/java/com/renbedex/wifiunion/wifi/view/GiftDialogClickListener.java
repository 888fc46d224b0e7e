/*
 * Hides the shared mainDark overlay; MainDarkClickListener writes the same field, so either tap
 * closes it.
 */
package com.renbedex.wifiunion.wifi.view;

import android.view.View;

/**
 * The overlay's button: closes the thank-you overlay.
 */
final class GiftDialogClickListener implements View.OnClickListener {
  final WifiExpandListView view;

  GiftDialogClickListener(WifiExpandListView view) {
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    view.mainDark.setVisibility(View.GONE);
  }
}
