package com.renbedex.wifiunion.tryluck.toutiao;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ContentWebChromeClient extends WebChromeClient
{
  final NewsContentView contentView;

  ContentWebChromeClient(NewsContentView paramNewsContentView)
  {
    this.contentView = paramNewsContentView;
  }

  public final void onProgressChanged(WebView paramWebView, int paramInt)
  {
    super.onProgressChanged(paramWebView, paramInt);
    if ((paramInt >= 50) && (this.contentView.errorLayout.getVisibility() == 8))
    {
      this.contentView.hideTopbar();
      this.contentView.handler.postDelayed(new ShowWebViewRunnable(this), 500L);
    }
  }
}
