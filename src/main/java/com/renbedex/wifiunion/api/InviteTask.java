/*
 * Runs WifiApi.invite on an executor thread. Only when a listener was given does it post an
 * InviteCallback, so onResponse receives the InviteModel on the UI thread. A null listener still
 * sends the request.
 */
package com.renbedex.wifiunion.api;

import com.renbedex.RenbedexApplication;
import com.renbedex.wifiunion.async.listener.ResponseListener;
import com.renbedex.wifiunion.model.InviteModel;

final class InviteTask implements Runnable {
	final ResponseListener listener;
	final String inviteType;

	InviteTask(String inviteType, ResponseListener listener) {
		this.inviteType = inviteType;
		this.listener = listener;
	}

	@Override
	public final void run() {
		InviteModel inviteModel = WifiApi.invite(inviteType);
		if (listener != null) {
			RenbedexApplication.runOnUiThread(new InviteCallback(this, inviteModel));
		}
	}
}
