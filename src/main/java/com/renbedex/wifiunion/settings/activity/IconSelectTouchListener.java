/*
 * Routes touches on the icon picker to the activity's camera or gallery launcher, chosen by the
 * picker's selected row.
 */
package com.renbedex.wifiunion.settings.activity;

import android.view.MotionEvent;
import android.view.View;

import ui.IconSelectView;

final class IconSelectTouchListener implements View.OnTouchListener {
    final UserInfoEditActivity activity;
    final IconSelectView iconSelectView;

    IconSelectTouchListener(UserInfoEditActivity activity, IconSelectView view) {
        this.activity = activity;
        this.iconSelectView = view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Row 0 opens the camera and row 1 the gallery; any other row value does nothing.
        if (iconSelectView.selectLine == 0) {
            UserInfoEditActivity.openCamera(activity);
        } else if (iconSelectView.selectLine == 1) {
            UserInfoEditActivity.openGallery(activity);
        }
        // Returning false leaves the event unconsumed, so the picker view still handles it.
        return false;
    }
}
