/*
 * Listener for the year wheel of a UIDatePicker: on each change it reads the current year and
 * month item texts and passes them as integers to picker.setDayNumc.
 */
package ui;

/**
 * Fits the day wheel of a UIDatePicker to the month when the year wheel turns.
 */
final class YearChangingListener implements WheelView.OnPickerChangedListener {
	final UIDatePicker picker;

	YearChangingListener(UIDatePicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue is not used; the year is read again from yearView, which already holds it
		// because WheelView sets currentItem before it notifies listeners.
		picker.setDayNumc(Integer.parseInt(picker.yearView.getAdapter().getItem(picker.yearView.getCurrentItem())),
				Integer.parseInt(picker.monthView.getAdapter().getItem(picker.monthView.getCurrentItem())));
	}
}
