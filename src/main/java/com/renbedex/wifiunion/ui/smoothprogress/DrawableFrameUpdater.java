/*
 * Frame step for SmoothProgressDrawable: each run moves its offsets by a speed that depends on its
 * state, wraps them at mMaxOffset, reposts itself 16 ms later while running, then redraws.
 */
package com.renbedex.wifiunion.ui.smoothprogress;

import android.os.SystemClock;

final class DrawableFrameUpdater implements Runnable {
    final SmoothProgressDrawable drawable;

    DrawableFrameUpdater(SmoothProgressDrawable smoothProgressDrawable) {
        this.drawable = smoothProgressDrawable;
    }

    public final void run() {
        if (this.drawable.isFinishing()) {
            SmoothProgressDrawable smoothProgressDrawable = this.drawable;
            // While finishing, both offsets grow by mProgressiveStopSpeed / 100 per tick; at a
            // stop speed of 1, stop() comes after about 100 ticks, roughly 1.6 s.
            smoothProgressDrawable.mFinishingOffset += this.drawable.mProgressiveStopSpeed * 0.01f;
            SmoothProgressDrawable smoothProgressDrawable2 = this.drawable;
            smoothProgressDrawable2.mCurrentOffset += this.drawable.mProgressiveStopSpeed * 0.01f;
            if (this.drawable.mFinishingOffset >= 1.0f) {
                this.drawable.stop();
            }
        } else if (this.drawable.isStarting()) {
            SmoothProgressDrawable smoothProgressDrawable3 = this.drawable;
            smoothProgressDrawable3.mCurrentOffset += this.drawable.mProgressiveStartSpeed * 0.01f;
        } else {
            SmoothProgressDrawable smoothProgressDrawable4 = this.drawable;
            smoothProgressDrawable4.mCurrentOffset += this.drawable.mSpeed * 0.01f;
        }
        // Only mCurrentOffset wraps and flags a new turn: with a max of 1.0, an offset of 0.995
        // plus 0.01 becomes 1.005 and is stored as about 0.005.
        if (this.drawable.mCurrentOffset >= this.drawable.mMaxOffset) {
            this.drawable.mNewTurn = true;
            this.drawable.mCurrentOffset -= this.drawable.mMaxOffset;
        }
        if (this.drawable.isRunning()) {
            this.drawable.scheduleSelf(this.drawable.mUpdater, SystemClock.uptimeMillis() + 16);
        }
        this.drawable.invalidateSelf();
    }
}
