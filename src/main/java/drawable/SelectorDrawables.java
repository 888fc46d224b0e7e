/*
 * A static helper that wraps two drawable resources in one StateListDrawable.
 */
package drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds button backgrounds that switch image while pressed.
 */
public final class SelectorDrawables {

	/**
	 * The pressed state shows pressedRes, every other state normalRes.
	 */
	public static Drawable createSelector(Context context, int normalRes, int pressedRes) {
		StateListDrawable selector = new StateListDrawable();
		// Order matters: a StateListDrawable uses the first entry that matches, and the empty set
		// matches everything, so the pressed entry must come first.
		selector.addState(new int[] { android.R.attr.state_pressed },
				context.getResources().getDrawable(pressedRes));
		selector.addState(new int[] {}, context.getResources().getDrawable(normalRes));
		return selector;
	}
}
