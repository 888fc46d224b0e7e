/*
 * Receives the result of the ad-list request started by DianLeFetchTask and answers the
 * RandomLuckTask callback, which it reaches through fetchTask.outer. On success it turns each map
 * into a DianLeAppInfo and posts the list with AppListResultTask. On failure it posts
 * DianLeFetchFailureTask, which reports null. Both answers go through runOnUiThread.
 */
package com.renbedex.wifiunion.tryluck.loader;

import com.renlavia.GetAdListListener;
import com.renbedex.RenbedexApplication;
import com.renbedex.wifiunion.tryluck.app.DianLeAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class DianLeFetchListener implements GetAdListListener {
	final DianLeFetchTask fetchTask;

	DianLeFetchListener(DianLeFetchTask fetchTask) {
		this.fetchTask = fetchTask;
	}

	@Override
	public final void getAdListFailed(String errorCode) {
		// The error code is dropped; the callback only learns that no data came.
		RenbedexApplication.runOnUiThread(new DianLeFetchFailureTask(this));
	}

	@Override
	public final void getAdListSucceeded(List adList) {
		ArrayList<DianLeAppInfo> appList = new ArrayList<DianLeAppInfo>();
		for (int i = 0; i < adList.size(); i++) {
			HashMap appMap = (HashMap) adList.get(i);

			DianLeAppInfo appInfo = new DianLeAppInfo();
			appInfo.name = (String) appMap.get("name");
			appInfo.title = (String) appMap.get("text");
			appInfo.description = (String) appMap.get("description");
			appInfo.size = (String) appMap.get("size");
			appInfo.icon = (String) appMap.get("icon");
			appInfo.version = (String) appMap.get("ver");
			appInfo.category = (String) appMap.get("cate");
			// String.valueOf is used rather than a cast, so a number value that is not a string is
			// still accepted; a missing key becomes the text "null".
			appInfo.number = String.valueOf(appMap.get("number"));
			appInfo.packName = (String) appMap.get("pack_name");
			appInfo.shareNumber = (String) appMap.get("share_number");
			appInfo.money = (String) appMap.get("money");
			appInfo.tasks = (String) appMap.get("tasks");
			appInfo.thumbnail = (String) appMap.get("thumbnail");
			appList.add(appInfo);
		}

		// 转回主线程
		RenbedexApplication.runOnUiThread(new AppListResultTask(fetchTask.outer.callback, appList));
	}
}
