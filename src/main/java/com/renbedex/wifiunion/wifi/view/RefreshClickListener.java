/*
 * Rebuilds the news page by swapping what newsLayout holds for a fresh NewsContentView; with no
 * newsLayout the tap does nothing.
 */
package com.renbedex.wifiunion.wifi.view;

import android.view.View;

import com.renbedex.wifiunion.tryluck.toutiao.NewsContentView;

/**
 * Top bar's right button (shown on the news tab): loads the news page again.
 */
final class RefreshClickListener implements View.OnClickListener {
  final WifiExpandListView view;

  RefreshClickListener(WifiExpandListView view) {
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    if (view.newsLayout != null) {
      // Clearing first keeps the old page from staying stacked under the new one.
      view.newsLayout.removeAllViews();
      view.newsLayout.addView(new NewsContentView(view.getContext()));
    }
  }
}
