/*
 * Stores the partner member id and partner key, logs in at the SDK server, and reports the outcome
 * to wifiinMemberBindCallback through sdk.Handler. The preferences are written before the login,
 * and AppInfoHelper builds its parameters from these same keys.
 */
package com.evtatix.demo.connect;

import android.content.Context;

import com.evtatix.demo.controller.ServerController;
import com.evtatix.demo.tools.WiFiinPreferences;

/**
 * Binds the partner's member: logs in at the SDK server with the partner key and member id.
 */
final class MemberBindTask implements Runnable {
	final SDK sdk;
	final String partnerUserId;

	MemberBindTask(SDK sdk, String partnerUserId) {
		this.sdk = sdk;
		this.partnerUserId = partnerUserId;
	}

	@Override
	public void run() {
		Context context = sdk.mContext;
		WiFiinPreferences.setPreferenceString(context, "sdkpartneruserid", partnerUserId);
		// A null key is stored as an empty string.
		WiFiinPreferences.setPreferenceString(context, "sdkpartnerkey", sdk.partnerKey == null ? "" : sdk.partnerKey);
		final boolean ok = new ServerController().login(context);
		sdk.Handler.post(new Runnable() {
			@Override
			public void run() {
				// Checked on the handler thread, so if the callback has been cleared by then,
				// nothing is reported.
				if (sdk.wifiinMemberBindCallback == null)
					return;
				// A failure is reported with code 2013 and a fixed message.
				if (ok)
					sdk.wifiinMemberBindCallback.onSuccess();
				else
					sdk.wifiinMemberBindCallback.onFail(2013, "绑定失败，请重试");
			}
		});
	}
}
