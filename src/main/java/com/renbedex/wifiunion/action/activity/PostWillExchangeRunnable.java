/*
 * Posts the AuthNet exchange request into the consumption WebView: it appends the card id to
 * consumptionUrl and sends the result as UTF-8 form data to the willexchange endpoint. It does
 * nothing when the screen was not opened from AuthNet.
 */
package com.renbedex.wifiunion.action.activity;

import java.io.UnsupportedEncodingException;

final class PostWillExchangeRunnable
  implements Runnable
{

  PostWillExchangeRunnable(ConsumptionActivity consumptionactivity)
  {
    this.activity = consumptionactivity;
  }

  @Override
  public final void run()
  {
    try
    {
      if ("AuthNet".equals(this.activity.jumpFrom))
      {
        // The shared field is changed in place, so consumptionUrl has to be rebuilt, as
        // ConsumptionLoadRunnable does, before each run.
        activity.consumptionUrl = (this.activity.consumptionUrl + "&cardid=10002");
        activity.myWebView.webView.postUrl("http://api.hotspot.example/exchange/willexchangeV1.action", 
            this.activity.consumptionUrl.getBytes("UTF-8"));
      }
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
  }

  final ConsumptionActivity activity;
}
