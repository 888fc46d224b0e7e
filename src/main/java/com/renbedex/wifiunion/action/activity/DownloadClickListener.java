/*
 * Click handler that passes its stored URL to DevInit.download on each click.
 */
package com.renbedex.wifiunion.action.activity;

import android.view.View;

import com.renlavia.AdType;
import com.renlavia.DevInit;
import com.renbedex.wifiunion.MainActivity;

final class DownloadClickListener implements View.OnClickListener {
    final DianLeAppDetailActivity activity;
    final String url;

    DownloadClickListener(DianLeAppDetailActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        // MainActivity._instance is read at click time, not at construction, so the call gets
        // whatever value that static field holds at that moment.
        DevInit.download(activity, url, AdType.ADLIST, MainActivity._instance);
    }
}
