/*
 * Back button of the consumption web screen: it closes the screen when there is no earlier page to
 * return to, and otherwise starts over through refreshAction.
 */
package com.renbedex.wifiunion.action.activity;

import android.view.View;

final class BackPressListener
  implements View.OnClickListener
{

  BackPressListener(ConsumptionActivity consumptionactivity)
  {
	  activity = consumptionactivity;
  }

  @Override
  public final void onClick(View view)
  {
    // There is no earlier page when urlHistory holds at most one page or the WebView reports it
    // cannot go back.
    if ((activity.urlHistory.size() <= 1) || (!activity.myWebView.webView.canGoBack()))
    {
      activity.finish();
      return;
    }

    activity.refreshAction();
  }

  final ConsumptionActivity activity;
}
