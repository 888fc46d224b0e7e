/*
 * Drives a carrier login through the SDK singleton. connect checks for a signed-in member,
 * remembers the SSID and binds the member if needed; login then starts the SDK connect with this
 * object as the callback. The callbacks toast the SDK's messages, and on success the remembered
 * SSID is reported to the server on a background task. disconnect asks the SDK to end its session.
 */
package com.renbedex.base.util;

import android.content.Context;

import com.evtatix.demo.connect.SDK;
import com.evtatix.demo.sdk.IWifiinMemberBindCallback;
import com.evtatix.demo.sdk.IWifiinWifiCallback;
import com.renbedex.wifiunion.api.NetAuthApi;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.executor.ExecutorHelper;
import com.renbedex.wifiunion.model.WifiInfoModel;

/**
 * Joins the app to the bundled carrier SDK (com.evtatix): logs in on the carrier hotspots
 * (ChinaNet 4, CMCC 5, ChinaUnicom 6) through their portal, and logs out again.
 */
public class WifiinUtil implements IWifiinWifiCallback {
	private final Context context;
	/**
	 * Set by connect before binding or login and read by onConnectSuccess; a later connect
	 * overwrites it.
	 */
	private String loginSsid;

	public WifiinUtil(Context context) {
		// Only the application context is kept, so the helper does not hold on to the Activity
		// that created it.
		this.context = context.getApplicationContext();
	}

	public static boolean isWifiinNetwork(int netType) {
		return netType == 4 || netType == 5 || netType == 6;
	}

	private SDK sdk() {
		// Looked up on every use instead of being cached in a field.
		return SDK.getInstance(context);
	}

	/**
	 * Logs in on the carrier hotspot for the signed-in member, binding the member to the SDK first.
	 */
	public void connect(final WifiInfoModel model) {
		if (AppConfig.currentMember == null) {
			ToastUtil.show("请先登录后再使用免费上网");
			return;
		}
		final String userId = String.valueOf(AppConfig.currentMember.getUserid());
		loginSsid = model.ssid;
		// Binding happens only for a userId the SDK does not report as bound; if binding fails,
		// the SDK's message is toasted and no login follows.
		if (sdk().isBind(userId)) {
			login(userId, model.ssid);
		} else {
			sdk().memberBind(AppConfig.appName, userId, new IWifiinMemberBindCallback() {
				@Override
				public void onSuccess() {
					login(userId, model.ssid);
				}

				@Override
				public void onFail(int code, String msg) {
					ToastUtil.show(msg);
				}
			});
		}
	}

	void login(String userId, String ssid) {
		// A null package name or MAC address becomes an empty string before reaching the SDK; the
		// first connect argument is always empty.
		String token = AppConfig.packageName == null ? "" : AppConfig.packageName;
		String mac = PreferenceUtil.getMacAddress();
		sdk().connect("", ssid, userId, token, mac == null ? "" : mac, this);
	}

	public void disconnect(String ssid) {
		sdk().disConnect();
	}

	@Override
	public void onConnectProgress(int code, String msg) {
		// Every progress message except the one with code 1005 is toasted.
		if (code != 1005)
			ToastUtil.show(msg);
	}

	@Override
	public void onConnectError(int code, String msg) {
		ToastUtil.show(msg);
	}

	@Override
	public void onConnectSuccess() {
		ToastUtil.show("认证成功，已可以免费上网");
		// Copied to a final local for the background task; if no connect set it, only the toast
		// appears.
		final String ssid = loginSsid;
		if (ssid != null) {
			ExecutorHelper.executeTask(new Runnable() {
				@Override
				public void run() {
					NetAuthApi.noticeOnlineForApp(ssid);
				}
			});
		}
	}

	@Override
	public void onDisconnectError(String msg) {
		ToastUtil.show(msg);
	}

	@Override
	public void onDisconnectSuccess() {
		ToastUtil.show("已下线");
	}
}
