/*
 * Finishes MerchantActivity on a tap; it holds no state beyond that activity reference.
 */
package com.renbedex.wifiunion.settings.activity;

import android.view.View;

final class WaitExamineBackClick implements View.OnClickListener {
	final MerchantActivity activity;

	WaitExamineBackClick(MerchantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
