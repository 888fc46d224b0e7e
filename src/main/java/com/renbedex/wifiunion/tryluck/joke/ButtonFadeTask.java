/*
 * Fades out the play/pause button with the view's shared animation, but only if the video is still
 * playing when the task runs.
 */
package com.renbedex.wifiunion.tryluck.joke;

final class ButtonFadeTask implements Runnable {
    final BaisiView view;

    ButtonFadeTask(BaisiView baisiview) {
        view = baisiview;
    }

@Override
public final void run() {
	if(view.video.isPlaying()){
		view.startOrPauseBtn.startAnimation(view.alpha);
	}
}

}
