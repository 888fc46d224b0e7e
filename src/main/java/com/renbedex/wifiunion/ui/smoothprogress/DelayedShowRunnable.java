/*
 * Posted task that shows the content-loading progress bar once its delay ends, unless it was
 * dismissed meanwhile, recording when it became visible.
 */
package com.renbedex.wifiunion.ui.smoothprogress;

import android.view.View;

final class DelayedShowRunnable implements Runnable {
    final ContentLoadingSmoothProgressBar progressBar;

    DelayedShowRunnable(ContentLoadingSmoothProgressBar smoothProgressBar) {
        this.progressBar = smoothProgressBar;
    }

    public final void run() {
        this.progressBar.mPostedShow = false;
        if (!this.progressBar.mDismissed) {
            this.progressBar.mStartTime = System.currentTimeMillis();
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
