/*
 * Runs WifiCloudClient.handleWifiList on the given list off the calling thread, then passes the
 * Integer result to the UI thread through ListCountCallback.
 */
package com.renbedex.wifiunion.api;

import com.renbedex.RenbedexApplication;
import com.renbedex.wifiunion.async.listener.ResponseListener;

import java.util.List;

final class ListCountTask implements Runnable {

    final ResponseListener callback;
    final List items;

    ListCountTask(List items, final ResponseListener callback) {
        this.items = items;
        this.callback = callback;
    }

    public final void run() {
        Integer value = WifiCloudClient.handleWifiList(this.items);
        // The list is still processed with a null listener; only the result delivery is skipped.
        if (this.callback != null) {
            RenbedexApplication.runOnUiThread(new ListCountCallback(this, value));
        }
    }

}
