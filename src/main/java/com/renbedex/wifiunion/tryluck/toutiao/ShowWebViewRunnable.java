/*
 * Delayed task posted by ContentWebChromeClient that hides the loading GIF and shows the WebView
 * in that client's NewsContentView.
 */
package com.renbedex.wifiunion.tryluck.toutiao;

import android.view.View;

final class ShowWebViewRunnable
  implements Runnable
{
  final ContentWebChromeClient chromeClient;

  ShowWebViewRunnable(ContentWebChromeClient webChromeClient)
  {
    this.chromeClient = webChromeClient;
  }

  public final void run()
  {
    this.chromeClient.contentView.mGifView.setVisibility(View.GONE);
    this.chromeClient.contentView.myWebView.setVisibility(View.VISIBLE);
  }
}
