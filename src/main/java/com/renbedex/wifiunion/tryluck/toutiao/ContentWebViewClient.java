/*
 * WebView client for a NewsContentView that hides the top bar when a page finishes and switches to
 * the error layout when a load fails. It also opens every link the page navigates to in a new
 * NewsDetailActivity instead of loading it in place.
 */
package com.renbedex.wifiunion.tryluck.toutiao;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ContentWebViewClient extends WebViewClient
{
  final NewsContentView contentView;

  ContentWebViewClient(NewsContentView newsContentView)
  {
    this.contentView = newsContentView;
  }

  public final void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    this.contentView.hideTopbar();
  }

  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    super.onReceivedError(view, errorCode, description, failingUrl);
    // Showing the error layout also keeps ContentWebChromeClient from revealing the WebView later,
    // because it only does so while this layout is gone.
    this.contentView.errorLayout.setVisibility(View.VISIBLE);
    this.contentView.myWebView.setVisibility(View.GONE);
    this.contentView.mGifView.setVisibility(View.GONE);
  }

  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    NewsDetailActivity.toNewsDetailActivity(url, (Activity)this.contentView.getContext());
    // Returning true means this WebView never follows the link itself; the cast needs the view to
    // be hosted in an Activity.
    return true;
  }
}
