/*
 * Wraps a single setImageDrawable call in a Runnable so it can be handed to a handler or thread
 * and run later. The ImageView and Drawable are fixed at construction.
 */
package com.renbedex.wifiunion.action.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class SetImageRunnable implements Runnable {
    SetImageRunnable(DianLeAppDetailRightView detailRightView, ImageView imageView, Drawable drawable){
        this.detailRightView = detailRightView;
        this.imageView = imageView;
        this.drawable = drawable;
    }

    final DianLeAppDetailRightView detailRightView;
    final ImageView imageView;
    final Drawable drawable;

    @Override
    public final void run() {
        imageView.setImageDrawable(drawable);
    }
}
