/*
 * Reads the client from the application object and returns quietly when it is null. Each call
 * applies the options again, then either asks a running client for a new fix or starts a stopped
 * one, so it can be called again to refresh the position.
 */
package com.renbedex.base.util;

import android.app.Activity;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.renbedex.RenbedexApplication;

/**
 * Starts the application's location client; the fix arrives at RenbedexApplication.LocationListener.
 */
public final class LocationUtil {

	public static void startLocation(Activity activity) {
		LocationClient client = ((RenbedexApplication) activity.getApplication()).mLocationClient;
		if (client == null)
			return;
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		client.setLocOption(option);
		if (client.isStarted())
			client.requestLocation();
		else
			client.start();
	}
}
