package com.renbedex.wifiunion;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * In-app banner: shows a pushed message text at the top of the given window's decor view for a few
 * seconds.
 */
public final class MessageDisplay {

    private static final long SHOW_MILLIS = 4000;

    public static void show(View decorView, String text) {
        if (!(decorView instanceof ViewGroup) || text == null)
            return;
        final ViewGroup root = (ViewGroup) decorView;
        final TextView banner = new TextView(decorView.getContext());
        banner.setText(text);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(0xCC333333);
        int pad = (int) (10 * decorView.getResources().getDisplayMetrics().density);
        banner.setPadding(pad, pad, pad, pad);
        banner.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        root.addView(banner, lp);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.removeView(banner);
            }
        });
        banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                root.removeView(banner);
            }
        }, SHOW_MILLIS);
    }
}
