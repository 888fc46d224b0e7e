/*
 * Downloads one image URL into ImageLoader2.cacheDir on an executor thread; nothing is reported
 * back.
 */
package com.renbedex.wifiunion.api;

import com.renbedex.base.util.ImageLoader2;

final class ImageDownloadTask implements Runnable {

    final String url;

    ImageDownloadTask(String url) {
        this.url = url;
    }

    /**
     * The URL needs a '.' after its last '/', or substring throws; for .../ad/pic.png the key is
     * "pic".hashCode(), which is "110986".
     */
    public final void run() {
        new ImageLoader2();
        // cached under the hash of the file name without extension
        ImageLoader2.download(this.url, ImageLoader2.cacheDir, this.url.substring(this.url.lastIndexOf("/") + 1, this.url.lastIndexOf(".")).hashCode()+"");
    }

}
