/*
 * Click handler that calls showDiscribtionView(false) and then showTasksView(true) on the
 * DuomenAppDetailActivity it holds.
 */
package com.renbedex.wifiunion.action.activity;

import android.view.View;

final class DuomenTaskTabListener implements View.OnClickListener {
    final DuomenAppDetailActivity activity;

    DuomenTaskTabListener(DuomenAppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The description is hidden first, then the task view is shown.
        activity.showDiscribtionView(false);
        activity.showTasksView(true);
    }
}
