/*
 * Reads view.merchant as HeadDataTask stored it and changes the header only where a cached
 * drawable exists; nothing is downloaded here.
 */
package com.renbedex.base.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.renbedex.base.util.PreferenceUtil;

/**
 * Shows the cached merchant photo as the header background and the cached QR code.
 */
final class HeadImageTask implements Runnable {
	final MerchantWifiListView view;

	HeadImageTask(MerchantWifiListView view) {
		this.view = view;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void run() {
		if (view.merchant == null) {
			return;
		}
		if (view.merchant.getImgurl() != null) {
			// The image URL is the cache key; on a miss the current background is kept.
			Drawable drawable = PreferenceUtil.cachedDrawable(view.merchant.getImgurl());
			if (drawable != null) {
				view.headView.headBgImageView.setBackgroundDrawable(drawable);
			}
		}
		if (view.merchant.getQrcodeurl() != null) {
			Drawable drawable = PreferenceUtil.cachedDrawable(view.merchant.getQrcodeurl());
			if (drawable != null) {
				// The QR code view is made visible only here, once a cached drawable has been
				// found.
				view.headView.qrCodeImageView.setVisibility(View.VISIBLE);
				view.headView.qrCodeImageView.setImageDrawable(drawable);
			}
		}
	}
}
