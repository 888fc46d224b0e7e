/*
 * Back handler that finishes its DuomenAppDetailActivity and then sends the
 * "DuomenAppDetailActivity_back" event to MobclickAgent.
 */
package com.renbedex.wifiunion.action.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class DuomenBackClickListener implements View.OnClickListener {
    final DuomenAppDetailActivity activity;

    DuomenBackClickListener(DuomenAppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        // finish() only schedules closing, so the activity is still usable as the event's context
        // here.
        MobclickAgent.onEvent(activity, "DuomenAppDetailActivity_back");
    }
}
