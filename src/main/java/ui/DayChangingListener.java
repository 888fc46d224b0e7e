/*
 * Listener for the day wheel of a UIDatePicker: any change of the wheel's current item sets the
 * picker's isDayChanged flag to true.
 */
package ui;

/**
 * Marks that the user chose a day, so the day wheel keeps it when the month changes.
 */
final class DayChangingListener implements WheelView.OnPickerChangedListener {
	final UIDatePicker picker;

	DayChangingListener(UIDatePicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onChanged(WheelView wheel, int oldValue, int newValue) {
		picker.isDayChanged = true;
	}
}
