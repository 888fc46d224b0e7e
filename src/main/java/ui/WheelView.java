/*
 * Draws a column of adapter strings around a fixed middle slot and turns vertical drags into
 * changes of currentItem. Touch handling moves scrollOffset and calls setCurrentItem each time the
 * drag passes half a row. setCurrentItem is the only place that notifies the changing listeners,
 * while the scroll listeners hear only the start and end of a drag. Drawing reads currentItem,
 * scrollOffset, cyclic and label, so every setter invalidates.
 */
package ui;

import adapter.WheelAdapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the current item sits in the middle between two highlight
 * lines, a drag moves it item by item, and the label follows the current item.
 */
public class WheelView extends View {

	/** Told when the user starts and stops dragging the wheel. */
	public interface OnPickerScrollListener {
		void onScrollingStarted(WheelView wheel);

		void onScrollingFinished(WheelView wheel);
	}

	/** Told each time the current item changes. */
	public interface OnPickerChangedListener {
		void onChanged(WheelView wheel, int oldValue, int newValue);
	}

	/**
	 * Rows that fit in the measured height; onDraw paints one extra row on each side so that rows
	 * sliding in are drawn.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private int itemHeight;
	private float lastY;
	private float scrollOffset;
	private boolean scrolling;
	private final List<OnPickerScrollListener> scrollingListeners = new ArrayList<OnPickerScrollListener>();
	private final List<OnPickerChangedListener> changingListeners = new ArrayList<OnPickerChangedListener>();

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics()));
		linePaint.setColor(Color.GRAY);
		// Row height is twice the text size, so with 18sp text each row is 36sp high.
		itemHeight = (int) (itemPaint.getTextSize() * 2);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A smaller adapter pulls currentItem back to its last index, or to 0 when it is empty,
		// without telling the changing listeners.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public String getLabel() {
		return label;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Cyclic wheels wrap the index; with 12 items, -1 becomes 11 and 12 becomes 0.
			index = ((index % count) + count) % count;
		}
		// Listeners run only for a real change, and only after currentItem already holds the new
		// index, so they can read it back from the wheel.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnPickerChangedListener l : changingListeners) {
				l.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addScrollingListener(OnPickerScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnPickerScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	public void addChangingListener(OnPickerChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnPickerChangedListener listener) {
		changingListeners.remove(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Without a width limit, the width is the text size times (longest item + label length +
		// 2); items up to 4 characters with a 1-character label give 7 text sizes. With no
		// adapter, 2 characters are assumed.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			int len = adapter != null ? adapter.getMaximumLength() : 2;
			width = (int) (itemPaint.getTextSize() * (len + (label != null ? label.length() : 0) + 2));
		}
		setMeasuredDimension(width, resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		Paint.FontMetrics fm = itemPaint.getFontMetrics();
		// ascent is negative, so this moves the baseline down by half the glyph height and centres
		// the text on its row.
		float baseShift = -(fm.ascent + fm.descent) / 2;
		// With 5 visible rows, i runs from -3 to 3; i == 0 is the current item.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			if (i == 0 && label != null) {
				text = text + label;
			}
			itemPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text, x, centerY + i * itemHeight + scrollOffset + baseShift, itemPaint);
		}
		// The two lines frame the middle row, half a row above and half a row below the centre.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps parent views from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnPickerScrollListener l : scrollingListeners) {
					l.onScrollingStarted(this);
				}
			}
			// A drag of more than half a row moves by one item and takes a row off the offset:
			// with 100-pixel rows an offset of 130 becomes 30 and the previous item becomes
			// current. At a non-cyclic end the loops stop and the offset stays as it is.
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			while (scrollOffset > itemHeight / 2f && (cyclic || currentItem > 0)) {
				scrollOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (scrollOffset < -itemHeight / 2f && (cyclic || currentItem < adapter.getItemsCount() - 1)) {
				scrollOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release the drawing snaps back to the current item; the finished callback fires
			// only if a move started a drag.
			scrollOffset = 0;
			invalidate();
			if (scrolling) {
				scrolling = false;
				for (OnPickerScrollListener l : scrollingListeners) {
					l.onScrollingFinished(this);
				}
			}
			break;
		}
		// Returning true keeps the following move and up events coming to this view.
		return true;
	}
}
