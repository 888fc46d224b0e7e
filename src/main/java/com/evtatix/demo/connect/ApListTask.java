/*
 * Reads the stored AP-list schedule and asks ServerController for a new list only once the current
 * time has reached the stored next update time. With nothing stored that time is 0, so the first
 * run always downloads.
 */
package com.evtatix.demo.connect;

import android.content.Context;

import com.evtatix.demo.common.LocationUtils;
import com.evtatix.demo.controller.ServerController;

/**
 * Downloads the AP list when its next update time has come.
 */
final class ApListTask implements Runnable {
	final SDK sdk;
	final Context context;

	ApListTask(SDK sdk, Context context) {
		this.sdk = sdk;
		this.context = context;
	}

	@Override
	public void run() {
		if (System.currentTimeMillis() >= LocationUtils.getSwitchClass(context).getApListNextUpdataTime())
			new ServerController().updateApList(context);
	}
}
