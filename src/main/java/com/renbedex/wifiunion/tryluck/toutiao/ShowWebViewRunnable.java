package com.renbedex.wifiunion.tryluck.toutiao;

final class ShowWebViewRunnable
  implements Runnable
{
  final ContentWebChromeClient chromeClient;

  ShowWebViewRunnable(ContentWebChromeClient paramContentWebChromeClient)
  {
    this.chromeClient = paramContentWebChromeClient;
  }

  public final void run()
  {
    this.chromeClient.contentView.mGifView.setVisibility(8);
    this.chromeClient.contentView.myWebView.setVisibility(0);
  }
}
