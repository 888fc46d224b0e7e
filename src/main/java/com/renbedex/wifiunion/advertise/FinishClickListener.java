/*
 * Closes AdvertiseWebViewActivity when the top bar's back button is tapped, going through its
 * finish override so that method's cleanup runs.
 */
package com.renbedex.wifiunion.advertise;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    FinishClickListener(AdvertiseWebViewActivity activity){
        this.activity = activity;
    }

    final AdvertiseWebViewActivity activity;

	@Override
	public void onClick(View v) {
        activity.finish();
	}
}
