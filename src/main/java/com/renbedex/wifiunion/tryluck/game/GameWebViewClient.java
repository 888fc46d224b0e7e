/*
 * Page-load callbacks for GameCenterActivity: a finished page schedules the reveal, and a load
 * error shows the error panel and hides both the page and the animation.
 */
package com.renbedex.wifiunion.tryluck.game;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class GameWebViewClient extends WebViewClient {

    final GameCenterActivity activity;

    GameWebViewClient(GameCenterActivity a) {
        activity = a;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Reveals the page 500 ms later, unless the error panel has been shown by then.
        activity.handler.postDelayed(new PageFinishedRunnable(this), 500);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.errorLayout.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
        activity.webView.setVisibility(View.GONE);
    }

}
