/*
 * Runs WifiCloudClient.queryMobileWifis for one coordinate pair off the calling thread, then
 * passes the Integer result to the UI thread through CoordRangeCallback.
 */
package com.renbedex.wifiunion.api;

import com.renbedex.RenbedexApplication;
import com.renbedex.wifiunion.async.listener.ResponseListener;

final class CoordRangeTask implements Runnable {

    final double latitude;
    final double longitude;
    final ResponseListener callback;

    CoordRangeTask(double latitude, double longitude, final ResponseListener callback) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.callback = callback;
    }

    public final void run() {
        Integer value = WifiCloudClient.queryMobileWifis(this.latitude, this.longitude);
        // Without a listener the query still runs but its result is dropped; this check also keeps
        // CoordRangeCallback.run from dereferencing null.
        if (this.callback != null) {
            RenbedexApplication.runOnUiThread(new CoordRangeCallback(this, value));
        }
    }

}
