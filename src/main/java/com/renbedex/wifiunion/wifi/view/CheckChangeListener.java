/*
 * Copies the box's checked state onto welcomeButton on every change; it fires only on a change, so
 * the button's first state must match the box.
 */
package com.renbedex.wifiunion.wifi.view;

import android.widget.CompoundButton;

/**
 * The agreement box: the start button works only while it is ticked.
 */
final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
  final RenbedexWelcomeView view;

  CheckChangeListener(RenbedexWelcomeView view) {
    this.view = view;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    view.welcomeButton.setEnabled(isChecked);
  }
}
