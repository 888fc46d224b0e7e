/*
 * Holds a drawable and a target ImageView from construction. Because of this, the view update can
 * be posted to the UI thread and applied there in run.
 */
package com.renbedex.wifiunion.action.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class SetImageDrawableRunnable
implements Runnable
{

SetImageDrawableRunnable(DuomenAppDetailActivity activity, ImageView imageview, Drawable drawable)
{
this.activity = activity;
imageView = imageview;
this.drawable = drawable;
}

@Override
public final void run()
{
imageView.setImageDrawable(drawable);
}

final Drawable drawable;
final DuomenAppDetailActivity activity;
final ImageView imageView;
}
