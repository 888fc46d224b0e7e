/*
 * Chrome client for a NewsContentView that, once loading reaches half progress with no error
 * layout showing, hides the top bar and schedules ShowWebViewRunnable to reveal the page 500 ms
 * later.
 */
package com.renbedex.wifiunion.tryluck.toutiao;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ContentWebChromeClient extends WebChromeClient
{
  final NewsContentView contentView;

  ContentWebChromeClient(NewsContentView newsContentView)
  {
    this.contentView = newsContentView;
  }

  public final void onProgressChanged(WebView view, int newProgress)
  {
    super.onProgressChanged(view, newProgress);
    // 8 is View.GONE; the check passes on every update at or above 50, so several reveals can be
    // queued for one load.
    if ((newProgress >= 50) && (this.contentView.errorLayout.getVisibility() == 8))
    {
      this.contentView.hideTopbar();
      this.contentView.handler.postDelayed(new ShowWebViewRunnable(this), 500L);
    }
  }
}
