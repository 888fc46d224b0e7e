/*
 * Click handler that only finishes the DianLeAppListActivity it was built with; that activity
 * attaches it to its top bar's back button.
 */
package com.renbedex.wifiunion.tryluck.app;

import android.view.View;
import android.view.View.OnClickListener;

final class AppBackClickListener implements OnClickListener {

	final DianLeAppListActivity activity;

	AppBackClickListener(DianLeAppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
