/*
 * Listens to BaisiView's shared fade animation and removes the play/pause button from layout once
 * the fade ends. Start and repeat events are ignored.
 */
package com.renbedex.wifiunion.tryluck.joke;

import android.view.View;
import android.view.animation.Animation;

final class HideButtonListener implements Animation.AnimationListener{
    final BaisiView view;

    HideButtonListener(BaisiView baisiview) {
        view = baisiview;
    }

	@Override
	public final void onAnimationEnd(Animation animation) {
		view.startOrPauseBtn.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
