/*
 * Runs when logout succeeds. It closes the progress dialog and sets result 99 with the
 * loginstate_change flag for the caller. It refreshes the main screen's login status through the
 * static MainActivity instance, then hands off to onLogoutFinished.
 */
package com.renbedex.wifiunion.settings.activity;

import com.renbedex.wifiunion.MainActivity;

final class LogoutSuccessRunnable implements Runnable {
    final UserInfoEditActivity activity;

    LogoutSuccessRunnable(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.closeProgressDialog();
        activity.myIntent.putExtra("loginstate_change", true);
        activity.setResult(99, activity.myIntent);
        MainActivity._instance.functionView.showLoginStatu();
        UserInfoEditActivity.onLogoutFinished(activity);
    }
}
