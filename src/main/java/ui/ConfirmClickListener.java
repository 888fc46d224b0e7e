/*
 * Splits getSelectDate's text on dashes into year, month and day. It needs at least three numeric
 * parts, or the parse throws.
 */
package ui;

import android.view.View;

/**
 * Confirm button of a UIDatePicker: hands {year, month, day} to its listener, or closes it when none is set.
 */
final class ConfirmClickListener implements View.OnClickListener {
	final UIDatePicker picker;

	ConfirmClickListener(UIDatePicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(View v) {
		String[] date = picker.getSelectDate().split("-");
		int[] values = { Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]) };
		if (picker.onPickerSelectListener != null) {
			// With a listener set the picker is not dismissed here, just as with the cancel
			// button.
			picker.onPickerSelectListener.onSelect(values);
		} else {
			picker.dismiss();
		}
	}
}
