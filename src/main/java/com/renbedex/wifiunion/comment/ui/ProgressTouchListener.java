/*
 * Returns true for every event, so the overlay consumes each touch and none reaches the views
 * below it. The two constructors differ only in the type of view they take.
 */
package com.renbedex.wifiunion.comment.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * The loading overlay swallows touches so nothing underneath reacts while a post is on its way.
 */
final class ProgressTouchListener implements View.OnTouchListener {
    final View owner;

    ProgressTouchListener(CommentMainView view) {
        this.owner = view;
    }

    ProgressTouchListener(ReplyMainView view) {
        this.owner = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
