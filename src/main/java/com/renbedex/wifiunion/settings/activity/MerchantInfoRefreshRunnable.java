/*
 * Updates the Wi-Fi information screen on the main thread with the merchant's details. It sets the
 * thanks text with the merchant name. It then handles the merchant image and the QR code
 * separately, looking up each URL with PreferenceUtil.cachedDrawable; MerchantLoadRunnable posts
 * this only after downLoadImage() has returned. The layout is made visible as soon as either URL
 * is present.
 */
package com.renbedex.wifiunion.settings.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.R;

final class MerchantInfoRefreshRunnable implements Runnable {
    final WifiInformationActivity activity;

    MerchantInfoRefreshRunnable(WifiInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.thankTextView.setText("感谢"
                + activity.merchant.getMerchantname() + "提供免费WiFi资源");
        if (activity.merchant != null) {
            if (activity.merchant.getImgurl() != null) {
                activity.relative.setVisibility(View.VISIBLE);
                Drawable drawable = PreferenceUtil.cachedDrawable(activity.merchant.getImgurl());

                // No cached image for this URL: the default frame background is used so the layout
                // is not left blank.
                if (drawable == null) {
                    activity.relative
                    .setBackgroundDrawable(activity.getResources()
                            .getDrawable(
                                    R.drawable.img_frame_background));
                } else {
                    activity.relative.setBackgroundDrawable(drawable);
                }
            }

            if (activity.merchant.getQrcodeurl() != null) {
                activity.relative.setVisibility(View.VISIBLE);
                Drawable drawable = PreferenceUtil.cachedDrawable(activity.merchant.getQrcodeurl());

                // No cached QR image: the QR view and both texts below it are hidden rather than
                // left empty.
                if (drawable == null) {
                    activity.qrCodeImageView.setVisibility(View.GONE);
                    activity.bottomTextView.setVisibility(View.GONE);
                    activity.companyTextView.setVisibility(View.GONE);
                } else {
                    activity.qrCodeImageView.setVisibility(View.VISIBLE);
                    activity.qrCodeImageView.setImageDrawable(drawable);
                    activity.bottomTextView.setVisibility(View.VISIBLE);
                    activity.companyTextView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
