/*
 * Builds a JSON array of the nearby Wi-Fi networks from sdk.getNeighboringWifiInfo, each with its
 * SSID, apid, MAC, security and place fields. It uploads the array as a "neighboring" log line
 * along with the stored user id and token. On success the upload time is saved in
 * neighboringUploadTime; a failed or skipped run leaves that value unchanged.
 */
package com.evtatix.demo.connect;

import android.content.Context;

import com.evtatix.demo.common.AppInfoHelper;
import com.evtatix.demo.common.CommonUtils;
import com.evtatix.demo.common.ParamParser;
import com.evtatix.demo.controller.ServerController;
import com.evtatix.demo.sdkEntity.NeighboringWiFi;
import com.evtatix.demo.tools.WiFiinPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the device's scanned hotspots with its place to the SDK server (once a day).
 */
final class NeighboringUploadTask implements Runnable {
	final SDK sdk;
	final Context context;

	NeighboringUploadTask(SDK sdk, Context context) {
		this.sdk = sdk;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			List<NeighboringWiFi> list = sdk.getNeighboringWifiInfo(context);
			// A null list skips the upload, but finally still clears sdk.neighboring.
			if (list == null)
				return;
			JSONArray arr = new JSONArray();
			// An empty list still sends "[]".
			for (NeighboringWiFi w : list) {
				JSONObject o = new JSONObject();
				// JSONObject.put removes a key whose value is null, so missing fields are left out
				// of the payload instead of being sent as null.
				o.put("ssid", w.getSsid());
				o.put("apid", w.getApid());
				o.put("mac", w.getMac());
				o.put("security", w.getSecurity());
				o.put("latitude", w.getLatitude());
				o.put("longitude", w.getLongitude());
				o.put("province", w.getProvince());
				o.put("city", w.getCity());
				o.put("district", w.getDistrict());
				o.put("street", w.getStreet());
				o.put("streetNumber", w.getStreetNumber());
				arr.put(o);
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("type", "neighboring");
			map.put("userId", AppInfoHelper.getUserId(context));
			map.put("token", AppInfoHelper.getToken(context));
			map.put("list", arr.toString());
			map.put("time", CommonUtils.getCurrentTime());
			map.put("clientVersion", "2.5.50");
			map.put("os", 0);
			// The time is saved only when uploadLog returns true.
			if (new ServerController().uploadLog(ParamParser.toQueryString(map)))
				WiFiinPreferences.setPreferenceLong(context, "neighboringUploadTime", System.currentTimeMillis());
		} catch (Exception e) {
			// Any JSON or upload exception is logged and swallowed.
			e.printStackTrace();
		} finally {
			sdk.neighboring = false;
		}
	}
}
