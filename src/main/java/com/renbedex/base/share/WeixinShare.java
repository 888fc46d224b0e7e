/*
 * Starts a WeChat webpage share. The link, title and summary go into the message here. The
 * thumbnail image is then loaded asynchronously, and its listener finishes the message and sends
 * it.
 */
package com.renbedex.base.share;

import android.content.Context;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.renbedex.RenbedexApplication;
import com.renbedex.base.util.ToastUtil;

public final class WeixinShare {

	public static void shareToWeixin(final Context ctx, final int share_to_type,
			final String url, final String title, final String summary,
			final String imageUri) {
		// Without WeChat installed, a toast is shown and nothing is loaded or sent.
		if (!RenbedexApplication.weixinApi.isWXAppInstalled()) {
			ToastUtil.showToast("请先安装微信！", Toast.LENGTH_SHORT);
		} else {
			final WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			final WXMediaMessage msg = new WXMediaMessage(webpage);

			// Title and summary are cut to their first 100 characters; a 150-character title keeps
			// characters 0 to 99, and a null title or summary throws here.
			String tag = (title.length() > 100) ? title.substring(0, 100)
					: title;
			String msgDescription = (summary.length() > 100) ? summary
					.substring(0, 100) : summary;
			msg.title = tag;
			msg.description = msgDescription;

			// The message is sent only from the listener's callbacks, so this method returns
			// before anything reaches WeChat.
			ImageLoader.getInstance().loadImage(imageUri,
					new WeixinThumbListener(ctx, msg, share_to_type));
		}
	}
}
