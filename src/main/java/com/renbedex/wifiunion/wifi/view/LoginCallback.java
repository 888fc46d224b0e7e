/*
 * Pairs a blocking login with a hand-off to the UI thread; it must run on a worker thread.
 */
package com.renbedex.wifiunion.wifi.view;

import com.renbedex.RenbedexApplication;
import com.renbedex.wifiunion.startup.AppInitializer;

/**
 * Runs on a worker while the splash shows: logs in in the background (saved account, WeChat, QQ
 * or visitor) and then hands the result to the start listener on the UI thread.
 */
final class LoginCallback implements Runnable {
  final RenbedexWelcomeView view;

  LoginCallback(RenbedexWelcomeView view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.loginCode = AppInitializer.login();
    // loginCode is written first, so when the start listener runs the login result is already
    // stored.
    RenbedexApplication.runOnUiThread(view.refreshListRunnable);
  }
}
