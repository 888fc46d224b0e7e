/*
 * Runs 500 ms after a page finishes loading in the action-center WebView. It hides the loading GIF
 * and shows the web view in its place.
 */
package com.renbedex.wifiunion.settings.activity;

import android.view.View;

final class WebViewShowRunnable implements Runnable {
  final ActionCenterWebViewClient parent;

  WebViewShowRunnable(ActionCenterWebViewClient paramActionCenterWebViewClient)
  {
    this.parent = paramActionCenterWebViewClient;
  }

  public void run()
  {
    parent.activity.mGifView.setVisibility(View.GONE);
    parent.activity.myWebView.setVisibility(View.VISIBLE);
  }
}
