package com.renbedex.wifiunion.tryluck.toutiao;

import android.app.Activity;
import android.view.View;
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
    this.contentView.errorLayout.setVisibility(View.VISIBLE);
    this.contentView.myWebView.setVisibility(View.GONE);
    this.contentView.mGifView.setVisibility(View.GONE);
  }

  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    NewsDetailActivity.toNewsDetailActivity(paramString, (Activity)this.contentView.getContext());
    return true;
  }
}
