/*
 * Cancel button of the login prompt shown by WeiChatDetailAcvtivity. It only dismisses the dialog,
 * leaving the user on the detail screen without starting login.
 */
package com.renbedex.wifiunion.action.activity;

import android.view.View;

import com.renbedex.base.ui.DialogPwdin;

final class LoginCancelListener implements View.OnClickListener {

	LoginCancelListener(WeiChatDetailAcvtivity weichatdetailacvtivity,
			DialogPwdin dialogpwdin) {
		activity = weichatdetailacvtivity;
		dialog = dialogpwdin;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}

	final WeiChatDetailAcvtivity activity;
	final DialogPwdin dialog;
}
