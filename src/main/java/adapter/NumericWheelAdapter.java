/*
 * Shows a whole range of integers as wheel items. Each label is computed from its index, so no
 * list is stored. The default range is 0 to 9, and String.format is used only when a format is
 * given.
 */
package adapter;

/**
 * Wheel items for the whole numbers from minValue to maxValue, each printed with format.
 */
public class NumericWheelAdapter implements WheelAdapter {

	public static final int DEFAULT_MAX_VALUE = 9;
	private static final int DEFAULT_MIN_VALUE = 0;

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter() {
		this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			// Index 0 maps to minValue. Example: with range 5..12 and format "%02d", index 3 gives
			// 5 + 3 = 8, which prints as "08".
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// The count includes both ends, so 5..12 gives 12 - 5 + 1 = 8 items. When maxValue is
		// below minValue the count is zero or negative.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Takes the digit count of the larger magnitude and adds one for a minus sign. Example:
		// for -15..9 the larger magnitude is 15, which has 2 digits, plus 1 gives 3. Padding added
		// by format is not counted.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		if (minValue < 0) {
			maxLen++;
		}
		return maxLen;
	}
}
