/*
 * Listener for the month wheel of a UIDatePicker: on each change it reads the current year and
 * month item texts and passes them as integers to picker.setDayNumc.
 */
package ui;

/**
 * Fits the day wheel of a UIDatePicker to the month when the month wheel turns.
 */
final class MonthChangingListener implements WheelView.OnPickerChangedListener {
	final UIDatePicker picker;

	MonthChangingListener(UIDatePicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The current item text of both wheels must parse as an integer, or Integer.parseInt
		// throws NumberFormatException.
		picker.setDayNumc(Integer.parseInt(picker.yearView.getAdapter().getItem(picker.yearView.getCurrentItem())),
				Integer.parseInt(picker.monthView.getAdapter().getItem(picker.monthView.getCurrentItem())));
	}
}
