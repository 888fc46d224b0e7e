/*
 * Click handler for the add-merchant submit button. It only forwards the tap to the activity's
 * subWifi().
 */
package com.renbedex.wifiunion.settings.activity;

import android.view.View;

final class AddMerchantSubmitListener implements View.OnClickListener{

    final AddMerchantActivity activity;
	AddMerchantSubmitListener(AddMerchantActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.subWifi();
	}
	
}
