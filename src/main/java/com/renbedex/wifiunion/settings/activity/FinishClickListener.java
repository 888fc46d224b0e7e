/*
 * Click handler that closes the Wi-Fi information screen by finishing its activity. The tapped
 * view is not used.
 */
package com.renbedex.wifiunion.settings.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final WifiInformationActivity activity;

    FinishClickListener(WifiInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
