/*
 * Handler for the error panel's refresh button: each click calls refreshPage, which rechecks the
 * network and reloads the game center.
 */
package com.renbedex.wifiunion.tryluck.game;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final GameCenterActivity activity;

    RefreshClickListener(GameCenterActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        activity.refreshPage();
    }
}
