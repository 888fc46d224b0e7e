/*
 * On click it finishes MerchantActivity without setting a result, which closes the merchant
 * screen.
 */
package com.renbedex.wifiunion.settings.activity;

import android.view.View;

final class CreatMarchentBackClick implements View.OnClickListener {
	final MerchantActivity activity;

	CreatMarchentBackClick(MerchantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
