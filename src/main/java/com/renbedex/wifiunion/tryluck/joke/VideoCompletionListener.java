/*
 * When playback reaches the end, switches the play/pause button back to the play icon. The
 * button's visibility is left unchanged.
 */
package com.renbedex.wifiunion.tryluck.joke;

import android.media.MediaPlayer;

import com.renbedex.wifiunion.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final BaisiView view;

    VideoCompletionListener(BaisiView baisiview) {
        view = baisiview;
    }

	@Override
	public final void onCompletion(MediaPlayer player) {
		view.startOrPauseBtn.setBackgroundResource(R.drawable.play);
	}
}
