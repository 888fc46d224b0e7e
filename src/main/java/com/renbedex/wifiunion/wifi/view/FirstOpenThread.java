/*
 * Writes the result of AppInitializer.login to loginCode from its own thread; unlike LoginCallback
 * it posts nothing when done.
 */
package com.renbedex.wifiunion.wifi.view;

import com.renbedex.wifiunion.startup.AppInitializer;

/**
 * First start: logs in in the background while the guide pages show.
 */
final class FirstOpenThread extends Thread {
  final RenbedexWelcomeView view;

  FirstOpenThread(RenbedexWelcomeView view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.loginCode = AppInitializer.login();
  }
}
