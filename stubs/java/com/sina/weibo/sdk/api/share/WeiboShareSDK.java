// Stand-in for the Weibo share SDK: the Weibo app is never installed; sendRequest returns false and tells the
// registered download listener onCancel() (posted on the main looper), as when the user declines the install.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WeiboShareSDK {
	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			private IWeiboDownloadListener downloadListener;

			@Override
			public boolean registerApp() {
				return false;
			}

			@Override
			public boolean isWeiboAppInstalled() {
				return false;
			}

			@Override
			public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
				downloadListener = listener;
			}

			@Override
			public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
				final IWeiboDownloadListener l = downloadListener;
				if (l != null)
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							l.onCancel();
						}
					});
				return false;
			}
		};
	}
}
