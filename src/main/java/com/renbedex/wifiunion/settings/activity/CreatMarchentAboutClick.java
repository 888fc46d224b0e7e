/*
 * Forwards the click to MerchantActivity.gotoAboutMerchantAcitivty, which does the navigation. The
 * listener holds no state apart from the activity.
 */
package com.renbedex.wifiunion.settings.activity;

import android.view.View;

/**
 * About icon of the merchant form: opens the contact request screen.
 */
final class CreatMarchentAboutClick implements View.OnClickListener {
	final MerchantActivity activity;

	CreatMarchentAboutClick(MerchantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.gotoAboutMerchantAcitivty();
	}
}
