/*
 * Waits for an image loader to report completion, then builds a Drawable from the file at the
 * given path and passes it, with the loader's ImageView, to DianLeAppDetailRightView.changeImage.
 */
package com.renbedex.wifiunion.action.view;

import android.graphics.drawable.Drawable;

import com.renbedex.base.util.ImageLoader2;
import com.renbedex.wifiunion.image.ImageLoadListener;

import java.io.File;

final class FallbackIconLoadCallback implements ImageLoadListener {
    FallbackIconLoadCallback(DianLeAppDetailRightView detailRightView, String path){
        this.detailRightView = detailRightView;
        this.path = path;
    }

    final DianLeAppDetailRightView detailRightView;
    final String path;

    @Override
    public final void onImageLoaded(ImageLoader2 loader) {
        File file = new File(path);
        // When no file exists at path nothing is changed, so the ImageView keeps whatever it
        // showed before.
        if (file.exists()){
            Drawable drawable = Drawable.createFromPath(path);
            detailRightView.changeImage(loader.getImageView(), drawable);
        }
    }
}
