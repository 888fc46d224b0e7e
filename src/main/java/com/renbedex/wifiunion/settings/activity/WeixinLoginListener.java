/*
 * Turns the WeChat login result into an app login. The callback is moved to the UI thread and the
 * openid is read from the JSON on success; then either doLogin runs with it or a failure toast
 * shows.
 */
package com.renbedex.wifiunion.settings.activity;

import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.wxapi.LoginCallback;

import org.json.JSONObject;

/**
 * Answer of the WeChat sign-in (reached off the UI thread): logs in to the app with the WeChat open id
 * of the user info JSON.
 */
final class WeixinLoginListener implements LoginCallback {
	final LoginActivity activity;

	WeixinLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final int errCode, final String dataOrErrMsg) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				String openId = null;
				if (errCode == 0) {
					try {
						// Bad JSON or a missing openid key throws here and falls through to the
						// failure toast, which shows the raw data.
						openId = new JSONObject(dataOrErrMsg).getString("openid");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// An empty openid also counts as a failure.
				if (openId != null && openId.length() > 0) {
					activity.doLogin("weixin", openId, "");
				} else {
					ToastUtil.show("微信登录失败：" + dataOrErrMsg, 0);
				}
			}
		});
	}
}
