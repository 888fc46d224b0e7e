/*
 * Click handler that calls showTasksView(false) and then showDiscribtionView(true) on the
 * DuomenAppDetailActivity it holds.
 */
package com.renbedex.wifiunion.action.activity;

import android.view.View;

final class DuomenDescriptionTabListener implements View.OnClickListener {
    final DuomenAppDetailActivity activity;

    DuomenDescriptionTabListener(DuomenAppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The task view is hidden before the description view is shown.
        activity.showTasksView(false);
        activity.showDiscribtionView(true);
    }
}
