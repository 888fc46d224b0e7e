/*
 * Serves a fixed array as wheel items, each label made by the element's toString(). The array
 * itself is stored, not copied, so later changes to its elements show in the wheel.
 */
package adapter;

/**
 * Wheel items taken from an array, shown with toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T items[];

	public ArrayWheelAdapter(T items[]) {
		this.items = items;
	}

	@Override
	public String getItem(int index) {
		// Out-of-range indexes give null instead of throwing.
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		int maxLength = 0;
		// Every element's toString() is called here, so no element may be null.
		for (T item : items) {
			int length = item.toString().length();
			if (length > maxLength) {
				maxLength = length;
			}
		}
		return maxLength;
	}
}
