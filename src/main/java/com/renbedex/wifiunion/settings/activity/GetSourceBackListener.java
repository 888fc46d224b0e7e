/*
 * Back button of GetSorceActivity. A click finishes the activity without setting a result, so its
 * caller sees RESULT_CANCELED.
 */
package com.renbedex.wifiunion.settings.activity;

import android.view.View;

final class GetSourceBackListener implements View.OnClickListener {
	final GetSorceActivity activity;

	GetSourceBackListener(GetSorceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
