/*
 * ImageLoader2 callback that reads the image back from a fixed file path once loading ends and
 * hands it, with the loader's ImageView, to DuomenAppDetailActivity.changeImage.
 */
package com.renbedex.wifiunion.action.activity;

import android.graphics.drawable.Drawable;

import com.renbedex.base.util.ImageLoader2;
import com.renbedex.wifiunion.image.ImageLoadListener;

import java.io.File;

final class ImageFileLoadListener implements ImageLoadListener {
    final DuomenAppDetailActivity activity;
    final String path;

    ImageFileLoadListener(DuomenAppDetailActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void onImageLoaded(ImageLoader2 loader2) {
        // If the file is absent nothing happens and the view keeps its current image.
        // Drawable.createFromPath returns null for a file it cannot decode, and that null is still
        // passed on.
        if (new File(path).exists()) {
            Drawable drawable = Drawable.createFromPath(path);
            activity.changeImage(loader2.getImageView(), drawable);
        }
    }
}
