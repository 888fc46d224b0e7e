/*
 * Hides the floating view on a tap using GONE, so it takes no layout space until made visible
 * again.
 */
package com.renbedex.wifiunion.settings.view;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final MyFloatView view;

	CloseClickListener(MyFloatView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.setVisibility(View.GONE);
	}
}
