/*
 * Builds the discover panel with three buttons: try-luck, game center and pictures. Each button
 * gets a normal/pressed selector background, and this view handles both its clicks and its long
 * clicks. A click plays a scale animation on the button and passes the button to
 * ShortcutAnimationListener, which opens the matching screen when the animation ends. A long click
 * shows a two-row dialog whose listener calls createShortcut with the same button. Because of
 * this, the three button fields are the identities that every branch compares by reference.
 */
package com.renbedex.wifiunion.discover;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.renbedex.SplashActivity;
import com.renbedex.RenbedexApplication;
import com.renbedex.base.ui.DialogListView;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.tryluck.TryYourLuckActivity;
import com.renbedex.wifiunion.tryluck.game.GameCenterActivity;

import drawable.SelectorDrawables;

/**
 * 发现布局类
 */
public final class DiscoverLayout extends RelativeLayout implements View.OnClickListener,
        View.OnLongClickListener {

    /**
     * These fields are package-private so ShortcutAnimationListener can compare the clicked view
     * against these exact button instances.
     */
    Button tryLuckBtn;
    Button gameCenterBtn;
    Button meituBtn;
    // 美图视图
    private RelativeLayout meituLayout;

    public DiscoverLayout(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's views as children of this
        // RelativeLayout, so the findViewById calls below search its own tree.
        LayoutInflater.from(context).inflate(R.layout.discover_layout, this);
        tryLuckBtn = ((Button) findViewById(R.id.discover_try_luck_btn));
        tryLuckBtn.setBackgroundDrawable(SelectorDrawables.createSelector(getContext(),
                R.drawable.discover_lucky_normal, R.drawable.discover_lucky_choose));
        tryLuckBtn.setOnClickListener(this);
        tryLuckBtn.setOnLongClickListener(this);

        gameCenterBtn = ((Button) findViewById(R.id.discover_game_center_btn));
        gameCenterBtn.setBackgroundDrawable(SelectorDrawables.createSelector(getContext(),
                R.drawable.discover_game_normal, R.drawable.discover_game_choose));
        gameCenterBtn.setOnClickListener(this);
        gameCenterBtn.setOnLongClickListener(this);

        // 美图
        meituBtn = ((Button) findViewById(R.id.discover_meitu_btn));
        meituBtn.setBackgroundDrawable(SelectorDrawables.createSelector(getContext(),
                R.drawable.discover_picture_normal, R.drawable.discover_picture_choose));
        meituBtn.setOnClickListener(this);
        meituBtn.setOnLongClickListener(this);

        // The picture container starts hidden, and nothing in this class makes it visible again;
        // only meituBtn's listeners are wired.
        meituLayout = (RelativeLayout) findViewById(R.id.discover_meitu);
        meituLayout.setVisibility(View.GONE);
    }

    /**
     * 创建快捷方式
     */
    final void createShortcut(View clickedView) {
        // Builds a launcher install-shortcut broadcast. Its payload is a SplashActivity launch
        // intent with a custom action and a "to" extra naming the target activity class. The icon
        // and label are chosen by matching clickedView against the three buttons by reference. For
        // example, passing gameCenterBtn stores GameCenterActivity's class name, the game icon and
        // the game center label.
        Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        Intent shortcutIntent = new Intent(RenbedexApplication.applicationContext,
                SplashActivity.class);
        shortcutIntent.setAction("com.renbedex.wifiunion.shortcut");

        Intent.ShortcutIconResource iconRes = null;
        if (clickedView == gameCenterBtn) {
            shortcutIntent.putExtra("to", GameCenterActivity.class.getName());
            iconRes = Intent.ShortcutIconResource.fromContext(getContext(), R.drawable.game);
            addShortcutIntent.putExtra("android.intent.extra.shortcut.NAME", "游戏中心");
        } else if (clickedView == tryLuckBtn) {
            shortcutIntent.putExtra("to", TryYourLuckActivity.class.getName());
            iconRes = Intent.ShortcutIconResource.fromContext(getContext(), R.drawable.luck);
            addShortcutIntent.putExtra("android.intent.extra.shortcut.NAME", "试试手气");
        } else if (clickedView == meituBtn) {
            shortcutIntent.putExtra("to", MeituActivity.class.getName());
            iconRes = Intent.ShortcutIconResource.fromContext(getContext(), R.drawable.picture);
            addShortcutIntent.putExtra("android.intent.extra.shortcut.NAME", "美女图片");
        }
        // The error toast appears only when clickedView matched none of the three buttons.
        if (iconRes == null) {
            ToastUtil.showToast("错误的快捷方式");
        }
        addShortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconRes);
        addShortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
        // 最后，发送广播，通知桌面处理快捷方式的添加
        getContext().sendBroadcast(addShortcutIntent);
    }

    @Override
    public final void onClick(View clickedView) {
        // Grows the view from zero to full size on both axes, pivoting on its own center (0.5, 0.5
        // relative to itself), over the 300 ms set below.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        // Navigation waits for the listener's onAnimationEnd, so the target screen opens only
        // after the 300 ms animation has played.
        scaleAnimation.setAnimationListener(new ShortcutAnimationListener(this, clickedView));
        clickedView.startAnimation(scaleAnimation);
    }

    @Override
    public final boolean onLongClick(View longClickedView) {
        Dialog dialog = new Dialog(getContext(), R.style.MyDialog);
        DialogListView listDialog = new DialogListView(getContext());
        // The adapter receives string resource ids. ShortcutItemClickListener later reads the
        // tapped row's id back from its text view's tag to decide whether to add the shortcut.
        com.renbedex.wifiunion.wifi.list.MenuItemAdapter adapter = new com.renbedex.wifiunion.wifi.list.MenuItemAdapter(
                getContext(), new int[] { R.string.discover_add_shortcut, R.string.cancel });
        listDialog.listView.setAdapter(adapter);
        listDialog.titleText.setText("提示");
        listDialog.listView
                .setOnItemClickListener(new ShortcutItemClickListener(this, dialog, longClickedView));
        dialog.setContentView(listDialog);
        dialog.show();
        // Returning true consumes the long press, so the ordinary click and its animation do not
        // also fire for the same touch.
        return true;
    }
}
