/*
 * Back-button handler for the game center screen: each click finishes the GameCenterActivity it
 * was built with.
 */
package com.renbedex.wifiunion.tryluck.game;

import android.view.View;

/**
 * 关闭游戏中心界面.
 */
final class CloseClickListener implements View.OnClickListener {
    final GameCenterActivity activity;

    CloseClickListener(GameCenterActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
