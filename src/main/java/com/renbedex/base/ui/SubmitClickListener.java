/*
 * Click handler that forwards every click to subMerchant() of the CreatMarchentView it holds.
 */
package com.renbedex.base.ui;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	final CreatMarchentView view;

	SubmitClickListener(CreatMarchentView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.subMerchant();
	}
}
