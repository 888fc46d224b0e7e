/*
 * The contract through which a wheel view gets its item count, the text of each item by index, and
 * the widest text length.
 */
package adapter;

/**
 * Items of a ui.WheelView, shown as text.
 */
public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);

	/** Length of the longest item, used to size the wheel. */
	int getMaximumLength();
}
