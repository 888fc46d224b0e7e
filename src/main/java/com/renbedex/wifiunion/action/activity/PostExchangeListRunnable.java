/*
 * Runs on the UI thread. It posts the prepared consumptionUrl form string, encoded as UTF-8, to
 * the exchange list endpoint in the consumption WebView. An encoding failure is only printed, and
 * nothing is loaded.
 */
package com.renbedex.wifiunion.action.activity;

import java.io.UnsupportedEncodingException;

final class PostExchangeListRunnable
  implements Runnable
{

  PostExchangeListRunnable(ConsumptionLoadRunnable consumptionloadrunnable)
  {
    loader = consumptionloadrunnable;
  }

  @Override
  public final void run()
  {
    try
    {
      loader.activity.myWebView.webView.postUrl("http://api.hotspot.example/exchange/exchangelistV1.action", loader.activity.consumptionUrl
          .getBytes("UTF-8"));
      return;
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    return;
  }

  final ConsumptionLoadRunnable loader;
}
