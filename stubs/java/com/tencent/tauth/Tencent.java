// Stand-in for the QQ SDK: there is no QQ app, so login and share calls answer the listener with onCancel()
// on the main looper. Never a signed-in user.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {
	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	private static void cancelled(final IUiListener listener) {
		if (listener == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel();
			}
		});
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		cancelled(listener);
		return 0;
	}

	public void logout(Context context) {
	}

	public boolean isSessionValid() {
		return false;
	}

	/**
	 * Ignored here, as is setOpenId, so isSessionValid stays false; the real Tencent keeps both
	 * for later calls.
	 */
	public void setAccessToken(String accessToken, String expiresIn) {
	}

	public void setOpenId(String openId) {
	}

	public QQToken getQQToken() {
		return token;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		cancelled(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		cancelled(listener);
	}
}
