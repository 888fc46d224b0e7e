/*
 * Finishes and sends a WeChat message once its thumbnail image has loaded. It scales the image so
 * its longest side is at most 108 pixels and stores it as the message thumbnail bytes. It then
 * sends the request with the scene the caller passed. If loading fails, or any step of scaling or
 * sending throws, a bundled icon becomes the thumbnail and the message is sent anyway. Cancel and
 * start events do nothing.
 */
package com.renbedex.base.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.renbedex.RenbedexApplication;
import com.renbedex.base.util.BitmapUtil;
import com.renbedex.wifiunion.R;

final class WeixinThumbListener implements ImageLoadingListener {

	/**
	 * Context is used only to read the fallback icon from resources.
	 */
	final Context context;
	final WXMediaMessage msg;
	/**
	 * Passed through unchanged as the request scene.
	 */
	final int share_to_type;

	WeixinThumbListener(final Context context, final WXMediaMessage msg,
			final int share_to_type) {
		this.context = context;
		this.msg = msg;
		this.share_to_type = share_to_type;
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		try {
			Bitmap thumb = null;
			if (loadedImage != null) {
				final int size[] = { loadedImage.getWidth(),
						loadedImage.getHeight() };
				// 缩略图最长边不超过108像素
				if (size[0] > 108 || size[1] > 108) {
					// For a 216 by 100 image, the ratio is 0.5, so the size becomes 108 by 50. The
					// compound assignment truncates to int.
					final double ratio = 108.0
							/ Math.max(size[0], size[1]);
					size[0] *= ratio;
					size[1] *= ratio;
				}
				final int width = size[0];
				final int height = size[1];

				if (loadedImage != null) {
					final int srcWidth = loadedImage.getWidth();
					final int srcHeight = loadedImage.getHeight();
					// Images already within 108 pixels get factors of 1, so the matrix keeps their
					// size; otherwise createBitmap yields roughly width by height with filtering
					// on.
					final float scaleWidth = ((float) width) / srcWidth;
					final float scaleHeight = ((float) height) / srcHeight;
					Matrix matrix = new Matrix();
					matrix.postScale(scaleWidth, scaleHeight);
					thumb = Bitmap.createBitmap(loadedImage, 0, 0,
							srcWidth, srcHeight,
							matrix, true);
				}
			}

			msg.thumbData = BitmapUtil.toByteArray(thumb);
			final SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The transaction label is "webpage" plus the current milliseconds, so requests made
			// in different milliseconds get distinct labels.
			req.transaction = "webpage" + System.currentTimeMillis();
			req.message = msg;
			req.scene = share_to_type;
			RenbedexApplication.weixinApi.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
			final Bitmap thumb = BitmapFactory.decodeResource(
					this.context.getResources(), R.drawable.iconforweixin);
			msg.thumbData = BitmapUtil.toByteArray(thumb);
			final SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = "webpage" + System.currentTimeMillis();
			req.message = msg;
			req.scene = share_to_type;
			RenbedexApplication.weixinApi.sendReq(req);
		}
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		// Same fallback as the catch block: on a failed load, the share still goes out with the
		// bundled icon as its thumbnail.
		final Bitmap thumb = BitmapFactory.decodeResource(
				this.context.getResources(), R.drawable.iconforweixin);
		msg.thumbData = BitmapUtil.toByteArray(thumb);
		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = share_to_type;
		RenbedexApplication.weixinApi.sendReq(req);
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
	}
}
