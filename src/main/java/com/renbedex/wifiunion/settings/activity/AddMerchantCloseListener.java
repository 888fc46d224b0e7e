/*
 * Click handler that closes the add-merchant screen by finishing its activity.
 */
package com.renbedex.wifiunion.settings.activity;

import android.view.View;

final class AddMerchantCloseListener implements View.OnClickListener {
	final AddMerchantActivity activity;
	
	AddMerchantCloseListener(AddMerchantActivity activity){
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
