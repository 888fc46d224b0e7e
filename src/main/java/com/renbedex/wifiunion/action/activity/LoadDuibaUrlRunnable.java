/*
 * ConsumptionLoadRunnable posts this to the UI thread. It loads duibaUrl into the consumption
 * WebView and reads the field at the moment run executes.
 */
package com.renbedex.wifiunion.action.activity;

final class LoadDuibaUrlRunnable
  implements Runnable
{

  LoadDuibaUrlRunnable(ConsumptionLoadRunnable consumptionloadrunnable)
  {
    loader = consumptionloadrunnable;
  }

  @Override
  public final void run()
  {
    loader.activity.myWebView.webView.loadUrl(loader.activity.duibaUrl);
  }

  final ConsumptionLoadRunnable loader;
}
