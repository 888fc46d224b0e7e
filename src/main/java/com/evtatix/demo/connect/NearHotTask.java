/*
 * Asks ServerController which of the scanned APs are carrier hotspots near the given coordinates,
 * then passes the result to the callback through sdk.Handler. sdk.nearBy is cleared in finally, so
 * it is reset even if the lookup throws.
 */
package com.evtatix.demo.connect;

import android.content.Context;

import com.evtatix.demo.controller.ServerController;
import com.evtatix.demo.entity.Ap;
import com.evtatix.demo.sdk.GetNearHotCallBack;

import java.util.List;

/**
 * Finds which of the scanned access points are carrier ones.
 */
final class NearHotTask implements Runnable {
	final SDK sdk;
	final Context context;
	final List<Ap> apList;
	final double longitude;
	final double latitude;
	final GetNearHotCallBack callback;

	NearHotTask(SDK sdk, Context context, List<Ap> apList, double longitude, double latitude, GetNearHotCallBack callback) {
		this.sdk = sdk;
		this.context = context;
		this.apList = apList;
		this.longitude = longitude;
		this.latitude = latitude;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			// A blocking call on this thread. Latitude and longitude are passed in that order, the
			// reverse of the constructor's order.
			final List<Ap> aps = new ServerController().findNearbyAps(context, apList, latitude, longitude);
			sdk.Handler.post(new Runnable() {
				@Override
				public void run() {
					// If findNearbyAps throws, no callback is posted at all.
					callback.getNearHotSuccess(aps);
				}
			});
		} finally {
			sdk.nearBy = false;
		}
	}
}
