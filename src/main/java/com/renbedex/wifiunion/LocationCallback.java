/*
 * Location listener registered by LocationHandler. Whether locating succeeds or fails, it makes
 * the activity reload the alliance list and then unregisters itself from the application.
 */
package com.renbedex.wifiunion;

import com.renbedex.RenbedexApplication;
import com.renbedex.wifiunion.location.BaiduLocationCallback;

final class LocationCallback implements
        BaiduLocationCallback {
    final LocationHandler handler;
    LocationCallback(LocationHandler locationHandler) {
        handler = locationHandler;
    }
    @Override
    public final void onLocated() {
        // It reaches the activity through the handler that created it.
        handler.activity.reGetAllianceList();
        ((RenbedexApplication) handler.activity.getApplicationContext()).setBaiduLocationListener(null);
    }

    @Override
    public final void onLocateFailed() {
        handler.activity.reGetAllianceList();
        ((RenbedexApplication) handler.activity.getApplicationContext()).setBaiduLocationListener(null);
    }

}
