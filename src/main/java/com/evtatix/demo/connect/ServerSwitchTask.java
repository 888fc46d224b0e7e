/*
 * Compares the wall clock in ms with the stored next module-config time and asks ServerController
 * to refresh the switch config once that time has passed; a stored next time of 0 makes every run
 * due.
 */
package com.evtatix.demo.connect;

import android.content.Context;

import com.evtatix.demo.common.LocationUtils;
import com.evtatix.demo.controller.ServerController;

/**
 * Fetches the SDK's refresh schedule from the server when due.
 */
final class ServerSwitchTask implements Runnable {
	final SDK sdk;
	final Context context;

	ServerSwitchTask(SDK sdk, Context context) {
		this.sdk = sdk;
		this.context = context;
	}

	@Override
	public void run() {
		if (System.currentTimeMillis() >= LocationUtils.getSwitchClass(context).getModuleConfigNextTime())
			new ServerController().updateSwitchConfig(context);
	}
}
