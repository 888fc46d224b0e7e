/*
 * Posted with a delay by ToastConfirmListener. Through the static MainActivity instance, it
 * toggles the main menu and slides the WiFi list to index 3.
 */
package com.renbedex.wifiunion.action.activity;

import com.renbedex.wifiunion.MainActivity;

final class MenuToggleRunnable
  implements Runnable
{

  MenuToggleRunnable(ToastConfirmListener toastconfirmlistener)
  {
    owner = toastconfirmlistener;
  }

  @Override
  public final void run()
  {
    MainActivity._instance.mMenu.toggle();
    MainActivity._instance.wifiExpandListView.doSlidingToIndex(3);
  }

  final ToastConfirmListener owner;
}
