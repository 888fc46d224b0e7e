package com.renbedex.wifiunion.action.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Runnable that sets its stored Drawable on its stored ImageView when run.
 */
final class SetImageDrawableTask implements Runnable {
    final DianLeAppDetailActivity activity;
    final ImageView imageView;
    final Drawable drawable;

    SetImageDrawableTask(DianLeAppDetailActivity activity, ImageView imageView, Drawable drawable) {
        this.activity = activity;
        this.imageView = imageView;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        // Android views may only be changed on the UI thread, so this task must be run there.
        imageView.setImageDrawable(drawable);
    }
}
