/*
 * Click handler that forwards every click to gotoAboutMerchantAcitivty() of the CreatMarchentView
 * it holds.
 */
package com.renbedex.base.ui;

import android.view.View;

/**
 * "Not known" of the merchant form: opens the contact request screen.
 */
final class NotKnownClickListener implements View.OnClickListener {
	final CreatMarchentView view;

	NotKnownClickListener(CreatMarchentView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.gotoAboutMerchantAcitivty();
	}
}
