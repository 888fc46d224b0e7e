/*
 * Single callback. Code that updates views inside it must switch to the UI thread, since it may
 * run on a worker thread.
 */
package com.renbedex.wifiunion.image;

import com.renbedex.base.util.ImageLoader2;

/**
 * Told by ImageLoader2 once the image it loads has been written to its cache file. It may be
 * called on the loader's worker thread.
 */
public interface ImageLoadListener {
	void onImageLoaded(ImageLoader2 loader);
}
