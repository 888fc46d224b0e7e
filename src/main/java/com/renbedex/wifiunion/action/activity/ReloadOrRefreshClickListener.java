/*
 * Click handler for the consumption screen: if the back control is enabled, the WebView reloads
 * its current page; otherwise refreshAction starts the content over.
 */
package com.renbedex.wifiunion.action.activity;

import android.view.View;

final class ReloadOrRefreshClickListener
  implements View.OnClickListener
{

  ReloadOrRefreshClickListener(ConsumptionActivity consumptionactivity)
  {
  	activity = consumptionactivity;
  }

  @Override
  public final void onClick(View view)
  {
    if (activity.myWebView.back.isEnabled())
      activity.myWebView.webView.reload();
    else
      activity.refreshAction();
  }

  final ConsumptionActivity activity;
}
