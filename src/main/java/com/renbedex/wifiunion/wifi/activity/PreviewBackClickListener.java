/*
 * Click handler that finishes PreViewActivity without starting the upload and without calling
 * setResult, so the caller gets no result code 4 from it.
 */
package com.renbedex.wifiunion.wifi.activity;

import android.view.View;

/**
 * Leaves the preview without uploading.
 */
final class PreviewBackClickListener implements View.OnClickListener {
	final PreViewActivity activity;

	PreviewBackClickListener(PreViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
