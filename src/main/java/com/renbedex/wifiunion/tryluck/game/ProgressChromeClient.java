/*
 * Watches WebView load progress so the page can be tidied and revealed once loading is half done.
 */
package com.renbedex.wifiunion.tryluck.game;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {

    final GameCenterActivity activity;

    ProgressChromeClient(GameCenterActivity a) {
        activity = a;
    }

    // 加载进度
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Each report at or above 50, for example 50, 80 and 100, reruns hidePageChrome and posts
        // another 500 ms reveal.
        if (newProgress >= 50) {
            activity.hidePageChrome();
            activity.handler.postDelayed(new ProgressDoneRunnable(this), 500);
        }
    }

}
