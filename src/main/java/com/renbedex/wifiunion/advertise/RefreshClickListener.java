/*
 * Makes the error screen's refresh button retry by calling showContentOrError, which reloads the
 * page only when a network is available.
 */
package com.renbedex.wifiunion.advertise;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener 
{
    RefreshClickListener(AdvertiseWebViewActivity activity){
        this.activity=activity;
    }

    final AdvertiseWebViewActivity activity;

	@Override
	public void onClick(View v) {
        activity.showContentOrError();
	}

}
