/*
 * Stores AppConfig.welcomeVersion as "first_welcome_version", then runs refreshListRunnable
 * directly on the click's UI thread, so the start listener is told only after the preference is
 * written.
 */
package com.renbedex.wifiunion.wifi.view;

import android.view.View;

import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.comm.AppConfig;

/**
 * The guide's start button (enabled only with the agreement ticked): remembers that this version's
 * guide was seen and goes on to the main screen.
 */
final class WelcomeButtonListener implements View.OnClickListener {
  final RenbedexWelcomeView view;

  WelcomeButtonListener(RenbedexWelcomeView view) {
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    PreferenceUtil.putPreference("first_welcome_version", AppConfig.welcomeVersion);
    view.refreshListRunnable.run();
  }
}
