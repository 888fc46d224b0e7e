/*
 * Follows page loads in the consumption WebView. Each finished URL hides the loading indicator, is
 * appended to urlHistory, and decides whether the back control is enabled.
 */
package com.renbedex.wifiunion.action.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renbedex.wifiunion.MainActivity;

final class ConsumptionWebViewClient extends WebViewClient
{

  ConsumptionWebViewClient(ConsumptionActivity consumptionactivity)
  {
    super();
    this.activity = consumptionactivity;
  }

  @Override
  public final void onPageFinished(WebView webView, String s)
  {
    super.onPageFinished(webView, s);
    this.activity.showLoading(false);
    this.activity.urlHistory.add(s);
    // willexchange pages allow going back only when the screen was not opened from AuthNet. Other
    // pages allow back only when the history and the WebView both have an earlier page. A type=2
    // page also makes MainActivity fetch the user's score again.
    if (s.contains("willexchange.action"))
    {
      if (!"AuthNet".equals(this.activity.jumpFrom))
      {
        this.activity.setCanGoBack(true);
        return;
      }
    }
    else
    {
	  if (s.contains("type=2")) {
	        MainActivity._instance.reGetUserScore();
	      }

      if ((this.activity.urlHistory.size() <= 1) || (!this.activity.myWebView.webView.canGoBack()))
      {
        this.activity.setCanGoBack(false);
        return;
      }

      this.activity.setCanGoBack(true);
      return;
    }
    this.activity.setCanGoBack(false);
  }

  final ConsumptionActivity activity;
}
