/*
 * Opens the screen for whichever DiscoverLayout button finished its click animation. It starts
 * that screen with request code 0 from the layout's context, which must be an Activity for the
 * casts to hold. The game center branch also counts visits in the "first_game" preference. The
 * first visit stores "1", the second stores "2" and asks the layout to create the game shortcut,
 * and later visits change nothing.
 */
package com.renbedex.wifiunion.discover;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.tryluck.TryYourLuckActivity;
import com.renbedex.wifiunion.tryluck.game.GameCenterActivity;

/**
 * 按钮点击动画结束后打开对应页面
 */
final class ShortcutAnimationListener implements Animation.AnimationListener {
    /**
     * The view is compared by reference against the layout's package-private button fields.
     */
    final DiscoverLayout layout;
    final View view;

    ShortcutAnimationListener(DiscoverLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (view == layout.tryLuckBtn) {
            Activity activity = (Activity) layout.getContext();
            activity.startActivityForResult(new Intent(activity, TryYourLuckActivity.class), 0);
        } else if (view == layout.gameCenterBtn) {
            // 第二次进入游戏中心时创建快捷方式
            if (TextUtils.isEmpty(PreferenceUtil.getPreference("first_game"))) {
                // The first visit only records "1". The shortcut is created on the second visit,
                // and once "2" is stored neither branch runs again.
                PreferenceUtil.putPreference("first_game", "1");
            } else if (!PreferenceUtil.getPreference("first_game").equals("2")) {
                PreferenceUtil.putPreference("first_game", "2");
                layout.createShortcut(layout.gameCenterBtn);
            }
            Intent intent = new Intent((Activity) layout.getContext(), GameCenterActivity.class);
            ((Activity) layout.getContext()).startActivityForResult(intent, 0);
        } else if (view == layout.meituBtn) {
            Intent intent = new Intent((Activity) layout.getContext(), MeituActivity.class);
            ((Activity) layout.getContext()).startActivityForResult(intent, 0);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }
}
