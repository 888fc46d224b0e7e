/*
 * Delayed step after a page finishes loading: it hides the loading animation and shows the
 * WebView, but does nothing once the error panel is visible, so an error stays on screen.
 */
package com.renbedex.wifiunion.tryluck.game;

import android.view.View;

final class PageFinishedRunnable implements Runnable {
    final GameWebViewClient webClient;

    PageFinishedRunnable(GameWebViewClient c) {
        webClient = c;
    }

    @Override
    public final void run() {
        if (webClient.activity.errorLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        webClient.activity.loadingView.setVisibility(View.GONE); // 加载完成后关闭GIF动画
        webClient.activity.webView.setVisibility(View.VISIBLE);// 显示WEBVIEW视图
    }
}
