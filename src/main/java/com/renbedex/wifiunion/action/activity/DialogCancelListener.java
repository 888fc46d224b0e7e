/*
 * Cancel listener for the login prompt in WeiChatDetailAcvtivity. onCancel is empty, so cancelling
 * closes the dialog without any further action.
 */
package com.renbedex.wifiunion.action.activity;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

	DialogCancelListener(WeiChatDetailAcvtivity weichatdetailacvtivity) {
		activity = weichatdetailacvtivity;
	}

	@Override
	public final void onCancel(DialogInterface dialoginterface) {
	}

	final WeiChatDetailAcvtivity activity;
}
