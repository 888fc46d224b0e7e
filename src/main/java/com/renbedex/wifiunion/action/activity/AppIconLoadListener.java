/*
 * When an image load finishes, builds a Drawable from the file at the stored path and passes it,
 * with the loader's ImageView, to the DianLe detail activity's changeImage. If the file does not
 * exist, the view is left unchanged.
 */
package com.renbedex.wifiunion.action.activity;

import android.graphics.drawable.Drawable;

import com.renbedex.base.util.ImageLoader2;
import com.renbedex.wifiunion.image.ImageLoadListener;

import java.io.File;

final class AppIconLoadListener
  implements ImageLoadListener
{

  AppIconLoadListener(DianLeAppDetailActivity dianleappdetailactivity, String s)
  {
  	activity = dianleappdetailactivity;
    path = s;
  }

  @Override
  public final void onImageLoaded(ImageLoader2 loader)
  {
    File file = new File(path);
    if (file.exists())
    {
      Drawable drawable = Drawable.createFromPath(path);
      activity.changeImage(loader.getImageView(), drawable);
    }
  }

  final DianLeAppDetailActivity activity;
  final String path;
}
