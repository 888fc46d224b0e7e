/*
 * Upload task for the executor that reads the bitmap, target flag and handler from PreViewActivity
 * and reports back only through that handler.
 */
package com.renbedex.wifiunion.wifi.activity;

import com.renbedex.base.util.ImageLoader2;
import com.renbedex.wifiunion.api.MerchantApi;
import com.renbedex.wifiunion.comm.AppConfig;

import java.io.File;

/**
 * Off the main thread: writes the previewed image as a small JPEG and uploads it as the merchant's
 * photo or QR code, then posts the outcome.
 */
final class TargetRunnable implements Runnable {
	final PreViewActivity activity;

	TargetRunnable(PreViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// A millisecond timestamp gives each upload a fresh name, e.g. 123.jpg is saved as
		// small_123.jpg.
		String name = System.currentTimeMillis() + ".jpg";
		// mkdirs makes sure the cache directory exists and simply returns false when it already
		// does.
		new File(ImageLoader2.cacheDir).mkdirs();
		activity.smallImagePath = ImageLoader2.cacheDir + "small_" + name;
		activity.compressImageByQuality(activity.preBitmap, activity.smallImagePath);
		// Needs a signed-in member; its user id is sent as the merchant id.
		int merchantId = AppConfig.currentMember.getUserid();
		String result = MerchantApi.uploadFile(activity.smallImagePath, name, activity.isqrcode, merchantId);
		// null or the literal "error" count as failure; any other reply counts as success.
		if (result == null || result.equals("error")) {
			activity.handler.post(activity.errorRunable);
		} else {
			activity.handler.post(activity.okRunable);
		}
	}
}
