/*
 * Background task that asks the server to apply the tapped Wi-Fi's router MAC as a merchant Wi-Fi
 * for the current user. A result of 0 calls addSuccess(), and any other value calls addError().
 */
package com.renbedex.wifiunion.settings.activity;

import com.renbedex.wifiunion.api.MerchantApi;
import com.renbedex.wifiunion.comm.AppConfig;

final class AddMerchantCheckRunnable implements Runnable {
    final AddMerchantActivity activity;
	
	AddMerchantCheckRunnable(AddMerchantActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		if(MerchantApi.applyMerchantWifi(activity.clickWifi.routeMac, AppConfig.currentMember.getUserid()) == 0)
		    activity.addSuccess();
		else
		    activity.addError();
	}
	
}
