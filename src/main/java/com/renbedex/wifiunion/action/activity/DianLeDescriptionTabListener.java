/*
 * Click handler that calls showTasksView(false) and then showDiscribtionView(true) on the
 * DianLeAppDetailActivity it was built with.
 */
package com.renbedex.wifiunion.action.activity;

import android.view.View;

final class DianLeDescriptionTabListener implements View.OnClickListener {
    final DianLeAppDetailActivity activity;

    DianLeDescriptionTabListener(DianLeAppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The task view is hidden before the description view is shown.
        activity.showTasksView(false);
        activity.showDiscribtionView(true);
    }
}
