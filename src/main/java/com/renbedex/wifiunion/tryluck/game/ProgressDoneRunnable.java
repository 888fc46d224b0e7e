/*
 * Delayed reveal posted by ProgressChromeClient: it hides the loading animation and shows the
 * WebView unless the error panel is visible, which keeps an error from being covered by the page.
 */
package com.renbedex.wifiunion.tryluck.game;

import android.view.View;

final class ProgressDoneRunnable implements Runnable {
    final ProgressChromeClient chromeClient;

    ProgressDoneRunnable(ProgressChromeClient c) {
        chromeClient = c;
    }

    @Override
    public final void run() {
        if (chromeClient.activity.errorLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        chromeClient.activity.loadingView.setVisibility(View.GONE);
        chromeClient.activity.webView.setVisibility(View.VISIBLE);
    }
}
