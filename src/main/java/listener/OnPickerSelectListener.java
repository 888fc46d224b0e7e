/*
 * onSelect carries the choice, and onDismiss takes over the picker's closing on cancel.
 */
package listener;

/**
 * Receives the choice of ui.UIDatePicker (year, month, day) and ui.UIPickerView (one index per wheel).
 */
public interface OnPickerSelectListener {

	void onSelect(int[] values);

	void onDismiss();
}
