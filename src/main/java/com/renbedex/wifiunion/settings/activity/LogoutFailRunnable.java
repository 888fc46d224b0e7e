/*
 * Runs when logout fails. It shows a fixed toast message for 1000 ms and closes the progress
 * dialog; the activity stays open and no result is set.
 */
package com.renbedex.wifiunion.settings.activity;

import com.renbedex.base.util.ToastUtil;

final class LogoutFailRunnable implements Runnable {
    final UserInfoEditActivity activity;

    LogoutFailRunnable(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ToastUtil.show(
                "\u6ce8\u9500\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01",
                1000);
        activity.closeProgressDialog();
    }
}
