/*
 * Drives the action-center WebView. When a page finishes loading, WebViewShowRunnable is posted to
 * the activity's handler to reveal it 500 ms later. A load error swaps the web view and the
 * loading GIF for the error layout. Every URL the page tries to open goes to ActionDetailActivity
 * as the "detailurl" extra instead of loading in place.
 */
package com.renbedex.wifiunion.settings.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ActionCenterWebViewClient extends WebViewClient {
  final ActionCenterActivity activity;
  
  ActionCenterWebViewClient(ActionCenterActivity activity) {
    this.activity = activity;
  }
  
  public void onPageFinished(WebView paramWebView, String paramString) {
    super.onPageFinished(paramWebView, paramString);
    activity.handler.postDelayed(new WebViewShowRunnable(this), 500L);
  }
  
  public void onReceivedError(WebView paramWebView, int paramInt,
                              String paramString1, String paramString2){
    activity.errorLayout.setVisibility(View.VISIBLE);
    activity.myWebView.setVisibility(View.GONE);
    activity.mGifView.setVisibility(View.GONE);
  }
  
  public boolean shouldOverrideUrlLoading(WebView paramWebView,
                                          String paramString) {
    Intent intent = new Intent(activity, ActionDetailActivity.class);
    intent.putExtra("detailurl", paramString);
    activity.startActivity(intent);
    // Returning true tells the WebView the URL was handled here, so the current page stays loaded.
    return true;
  }
}
