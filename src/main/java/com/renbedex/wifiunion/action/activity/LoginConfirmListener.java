/*
 * Confirm button of the login prompt in WeiChatDetailAcvtivity. It starts LoginActivity for a
 * result with request code 2, then dismisses the dialog. The detail screen stays open underneath,
 * so the login result returns to it.
 */
package com.renbedex.wifiunion.action.activity;

import android.content.Intent;
import android.view.View;

import com.renbedex.base.ui.DialogPwdin;
import com.renbedex.wifiunion.settings.activity.LoginActivity;

final class LoginConfirmListener implements View.OnClickListener {

	LoginConfirmListener(WeiChatDetailAcvtivity weichatdetailacvtivity,
			DialogPwdin dialogpwdin) {
		activity = weichatdetailacvtivity;
		dialog = dialogpwdin;
	}

	@Override
	public final void onClick(View view) {
		activity.startActivityForResult(new Intent(activity,
				LoginActivity.class), 2);
		dialog.dismiss();
	}

	final WeiChatDetailAcvtivity activity;
	final DialogPwdin dialog;
}
