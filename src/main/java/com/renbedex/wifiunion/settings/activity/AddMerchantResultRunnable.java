/*
 * Runnable that returns result code 3 and the activity's stored intent to the caller, then closes
 * the add-merchant screen.
 */
package com.renbedex.wifiunion.settings.activity;

final class AddMerchantResultRunnable implements Runnable {
    final AddMerchantActivity activity;
	
	AddMerchantResultRunnable(AddMerchantActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		// The result has to be set before finish() so that the caller receives code 3.
		activity.setResult(3, activity.intent);
		activity.finish();
	}
}
