/*
 * Wraps two drawables in a StateListDrawable for use as a pressed-feedback background or image.
 */
package com.renbedex.base.share;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds drawables that show another image while pressed.
 */
public final class DrawableStateUtil {

	/**
	 * The pressed state shows pressed, every other state normal.
	 */
	public static Drawable createSelector(Drawable normal, Drawable pressed) {
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[] { android.R.attr.state_pressed }, pressed);
		// Must stay last: the empty state set matches every state and StateListDrawable uses the
		// first match, so adding it first would hide the pressed image.
		selector.addState(new int[] {}, normal);
		return selector;
	}
}
