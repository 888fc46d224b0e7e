/*
 * Click handler for a game card's start button. It logs an analytics event, increments the shared
 * LuckDataLoader click counter, and opens GameDetailActivity with the model's first picture, name,
 * description, URL and screen value.
 */
package com.renbedex.wifiunion.tryluck.game;

import android.app.Activity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.renbedex.wifiunion.game.GameDetailActivity;
import com.renbedex.wifiunion.tryluck.loader.LuckDataLoader;

/**
 * 进入游戏详细界面.
 */
final class GameDetailClickListener implements View.OnClickListener {
    final EgretGameView gameView;
    final GameModel gameModel;

    GameDetailClickListener(EgretGameView gameView, GameModel gameModel) {
        this.gameView = gameView;
        this.gameModel = gameModel;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(gameView.getContext(), "TryYourLuck_gamedetail");
        LuckDataLoader.clickCount++;
        // Throws unless the view's context is an Activity and game_picture is non-empty.
        GameDetailActivity.launch((Activity) gameView.getContext(), gameModel.game_picture.get(0), gameModel.name, gameModel.desc, gameModel.url, gameModel.screen);
    }
}
