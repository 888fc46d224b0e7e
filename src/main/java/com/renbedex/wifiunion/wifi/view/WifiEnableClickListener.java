/*
 * Asks the shared WifiManager to turn Wi-Fi on and starts the animation straight away. It does not
 * wait, since the switch finishes later and is announced by broadcast.
 */
package com.renbedex.wifiunion.wifi.view;

import android.view.View;

import com.renbedex.wifiunion.WifiConnectionManager;

/**
 * "点击开启WiFi": turns WiFi on and shows the scanning animation until the list comes.
 */
final class WifiEnableClickListener implements View.OnClickListener {
  final WifiEnableView view;

  WifiEnableClickListener(WifiEnableView view) {
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    WifiConnectionManager.getInstance().getWifiManager().setWifiEnabled(true);
    view.startAnimation();
  }
}
