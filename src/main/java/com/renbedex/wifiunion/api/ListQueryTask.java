/*
 * Runs WifiCloudClient.queryWifiList on the given list off the calling thread, then passes the
 * Integer result to the UI thread through ListQueryCallback.
 */
package com.renbedex.wifiunion.api;

import com.renbedex.RenbedexApplication;
import com.renbedex.wifiunion.async.listener.ResponseListener;

import java.util.List;

final class ListQueryTask implements Runnable {

    final ResponseListener callback;
    final List items;

    ListQueryTask(List items, final ResponseListener callback) {
        this.items = items;
        this.callback = callback;
    }

    public final void run() {
        Integer value = WifiCloudClient.queryWifiList(this.items);
        // The query still runs with a null listener; only the result delivery is skipped.
        if (this.callback != null) {
            RenbedexApplication.runOnUiThread(new ListQueryCallback(this, value));
        }
    }

}
