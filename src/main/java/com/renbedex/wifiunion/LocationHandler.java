/*
 * Handler that, after normal dispatch, looks for messages whose obj turns into the string
 * "dingwei"; for those it starts a location request and registers a new LocationCallback on the
 * application to receive the outcome.
 */
package com.renbedex.wifiunion;

import android.os.Handler;
import android.os.Message;

import com.renbedex.RenbedexApplication;
import com.renbedex.base.util.LocationUtil;

final class LocationHandler extends Handler {
    final MainActivity activity;

    LocationHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        // Normal dispatch runs first, so the message's callback or handleMessage still runs before
        // any location request starts.
        super.dispatchMessage(msg);
        if (msg != null && msg.obj != null && msg.obj.toString().equals("dingwei")) {
            LocationUtil.startLocation(activity);
            LocationCallback locationCallback = new LocationCallback(this);
            ((RenbedexApplication) activity.getApplicationContext()).setBaiduLocationListener(locationCallback);
        }
    }
}
