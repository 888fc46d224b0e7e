/*
 * With a listener set, only onDismiss is called and closing the picker is left to it; without one,
 * the picker dismisses itself.
 */
package ui;

import android.view.View;

/**
 * Cancel button of a UIDatePicker: closes it without a choice.
 */
final class CancelClickListener implements View.OnClickListener {
	final UIDatePicker picker;

	CancelClickListener(UIDatePicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(View v) {
		if (picker.onPickerSelectListener != null) {
			picker.onPickerSelectListener.onDismiss();
		} else {
			picker.dismiss();
		}
	}
}
