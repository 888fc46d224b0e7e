/*
 * Click handler for the confirm button of a UIPickerView: it collects the selected index of each
 * wheel, passes them to onPickerSelectListener if one is set, then dismisses the picker's dialog.
 */
package ui;

import android.view.View;

/**
 * Confirm button of a UIPickerView: hands the chosen index of each wheel to its listener and closes it.
 */
final class PickerButtonClickListener implements View.OnClickListener {
	final UIPickerView picker;

	PickerButtonClickListener(UIPickerView picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(View v) {
		int[] values = picker.getCurrentItems();
		// When getCurrentItems gives null, a one-element array holding getCurrentItem is sent
		// instead, so the listener always gets an array.
		if (values == null) {
			values = new int[] { picker.getCurrentItem() };
		}
		if (picker.onPickerSelectListener != null) {
			picker.onPickerSelectListener.onSelect(values);
		}
		// The dialog closes whether or not a listener is set.
		picker.dialog.dismiss();
	}
}
