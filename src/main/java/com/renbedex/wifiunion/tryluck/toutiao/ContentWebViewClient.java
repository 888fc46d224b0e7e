package com.renbedex.wifiunion.tryluck.toutiao;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ContentWebViewClient extends WebViewClient
{
  final NewsContentView contentView;

  ContentWebViewClient(NewsContentView paramNewsContentView)
  {
    this.contentView = paramNewsContentView;
  }

  public final void onPageFinished(WebView paramWebView, String paramString)
  {
    super.onPageFinished(paramWebView, paramString);
    this.contentView.hideTopbar();
  }

  public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
  {
    super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
    this.contentView.errorLayout.setVisibility(0);
    this.contentView.myWebView.setVisibility(8);
    this.contentView.mGifView.setVisibility(8);
  }

  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    NewsDetailActivity.toNewsDetailActivity(paramString, (Activity)this.contentView.getContext());
    return true;
  }
}
