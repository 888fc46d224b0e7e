/*
 * Click listener whose onClick ignores every click, giving a view a listener that takes no action.
 */
package com.renbedex.wifiunion.action.activity;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final DuomenAppDetailActivity activity;

    NoOpClickListener(DuomenAppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {}
}
