/*
 * On any touch of the reply list it collapses the editor if it is open. It returns false, so the
 * list still receives and handles the touch itself.
 */
package com.renbedex.wifiunion.comment.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the reply list closes the editor when it is open.
 */
final class ReplyListTouchListener implements View.OnTouchListener {
    final ReplyMainView view;

    ReplyListTouchListener(ReplyMainView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // A visible submit button is read as the sign that the editor is open. The null check
        // covers a view that has no commentEdit.
        if (view.commentEdit != null && view.submitComment.getVisibility() == View.VISIBLE) {
            view.enableEditStatus(View.GONE);
        }
        return false;
    }
}
