/*
 * Reports a sign-in that gave no beans. An empty or null message toasts the network-error text.
 * Any other message is toasted, and signTommrow then runs with an empty score.
 */
package com.renbedex.wifiunion.settings.activity;

import android.text.TextUtils;

import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.R;

/**
 * A sign-in that did not count: shows the server's reason (null = no answer) and, for a refusal, the
 * signed state.
 */
final class ShowSignPanelRunnable implements Runnable {
	final UserInfoActivity activity;
	final String message;

	ShowSignPanelRunnable(UserInfoActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void run() {
		if (TextUtils.isEmpty(message)) {
			ToastUtil.show(activity.getString(R.string.net_error), 0);
		} else {
			ToastUtil.show(message, 0);
			activity.signTommrow("");
		}
	}
}
