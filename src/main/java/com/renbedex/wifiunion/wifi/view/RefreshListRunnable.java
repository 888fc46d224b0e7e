/*
 * Shared by LoginCallback after login and by WelcomeButtonListener directly; with no listener set,
 * a run does nothing.
 */
package com.renbedex.wifiunion.wifi.view;

/**
 * On the UI thread: tells the start listener that the start screen is done.
 */
final class RefreshListRunnable implements Runnable {
  final RenbedexWelcomeView view;

  RefreshListRunnable(RenbedexWelcomeView view) {
    this.view = view;
  }

  @Override
  public void run() {
    if (view.listener != null) {
      view.listener.onLoadComplete();
    }
  }
}
