/*
 * Click handler for a game card's more area: it logs an analytics event and opens
 * GameCenterActivity from the card's Activity context.
 */
package com.renbedex.wifiunion.tryluck.game;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 查看更多游戏.
 */
final class GameListClickListener implements View.OnClickListener {

    final EgretGameView gameView;

    GameListClickListener(EgretGameView egretGameView) {
        gameView = egretGameView;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(gameView.getContext(), "TryYourLuck_gamelist");
        // Starts the activity for a result with request code 0; the cast requires the view to live
        // in an Activity.
        Intent intent = new Intent((Activity) gameView.getContext(), GameCenterActivity.class);
        ((Activity) gameView.getContext()).startActivityForResult(intent, 0);
    }

}
