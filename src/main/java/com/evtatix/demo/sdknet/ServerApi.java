/*
 * Wraps the SDK server's GET endpoints. get fetches the raw body, getJson parses it, and each
 * public method maps the JSON into an entity with org.json's opt getters, so absent keys become 0,
 * empty or null instead of errors. Every failure on the way, whether network, status or parse,
 * collapses into a null return, which the typed methods pass on. All calls block the calling
 * thread.
 */
package com.evtatix.demo.sdknet;

import android.content.Context;

import com.evtatix.demo.entity.Ap;
import com.evtatix.demo.sdkEntity.ApListServerData;
import com.evtatix.demo.sdkEntity.Fields;
import com.evtatix.demo.sdkEntity.SDKServiceData;
import com.evtatix.demo.sdkEntity.ShareWifi;
import com.evtatix.demo.sdkEntity.ShareWifiServerData;
import com.evtatix.demo.tools.Log;
import com.evtatix.demo.tools.WiFiinPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK server: each call is a GET of BASE + name + ".action?" + query answering JSON
 * {status, msg, fields:{...}}; status 1 is success.
 */
public class ServerApi {
	static final String BASE = "http://sdk.hotspot-service.example/sdk/";
	private static final String tag = "ServerApi";

	/**
	 * The answer body, or null on a network error or a non-200 status.
	 */
	String get(String name, String queryString) {
		HttpURLConnection conn = null;
		try {
			// A null query becomes empty, leaving a URL that ends in "?"; the query is appended as
			// given, so callers must encode it.
			conn = (HttpURLConnection) new URL(BASE + name + ".action?" + (queryString == null ? "" : queryString)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// A non-200 answer returns null without a log line, unlike exceptions, and callers
			// cannot tell it from a network error.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			in.close();
			// The body is decoded as UTF-8 whatever charset the answer declares.
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.e(tag, name + ": " + e);
			return null;
		} finally {
			// Runs on every path, including the early non-200 return.
			if (conn != null)
				conn.disconnect();
		}
	}

	JSONObject getJson(String name, String queryString) {
		String body = get(name, queryString);
		if (body == null)
			return null;
		try {
			// Only a JSON object is accepted; a body that is an array or plain text throws and is
			// logged as a failure.
			return new JSONObject(body);
		} catch (Exception e) {
			Log.e(tag, name + ": " + e);
			return null;
		}
	}

	/**
	 * Shared parser for the endpoints that answer in the common status, msg and fields shape;
	 * endpoints with other field names have their own parsers below.
	 */
	SDKServiceData serviceData(String name, String queryString) {
		JSONObject o = getJson(name, queryString);
		if (o == null)
			return null;
		SDKServiceData data = new SDKServiceData();
		// optInt gives 0 for a missing status, so a malformed answer reads as a failure, not a
		// success.
		data.setStatus(o.optInt("status"));
		data.setMsg(o.optString("msg"));
		JSONObject f = o.optJSONObject("fields");
		if (f != null) {
			Fields fields = new Fields();
			fields.setUserId(f.optInt("userId"));
			// has() keeps an absent token null; optString alone would turn it into an empty
			// string.
			fields.setToken(f.has("token") ? f.optString("token") : null);
			fields.setApListRefreshPeriod(f.optLong("apListRefreshPeriod"));
			fields.setClientAccountRefreshPeriod(f.optLong("clientAccountRefreshPeriod"));
			fields.setLocalAccountLockTime(f.optLong("localAccountLockTime"));
			fields.setModuleConfigRefreshPeriod(f.optLong("moduleConfigRefreshPeriod"));
			fields.setSdkVersionRefreshPeriod(f.optLong("sdkVersionRefreshPeriod"));
			fields.setEventReportPeriod(f.optLong("eventReportPeriod"));
			data.setFields(fields);
		}
		return data;
	}

	/**
	 * These eight differ only in the endpoint name and share one parser, so any field that
	 * serviceData does not read is dropped.
	 */
	public SDKServiceData fetchConnectInfo(String queryString) {
		return serviceData("fetchConnectInfo", queryString);
	}

	public SDKServiceData fetchAccountInfo(String queryString) {
		return serviceData("fetchAccountInfo", queryString);
	}

	public SDKServiceData fetchUserInfo(String queryString) {
		return serviceData("fetchUserInfo", queryString);
	}

	public SDKServiceData fetchSwitchConfig(String queryString) {
		return serviceData("fetchSwitchConfig", queryString);
	}

	public SDKServiceData fetchServerConfig(String queryString) {
		return serviceData("fetchServerConfig", queryString);
	}

	public SDKServiceData getClientAccounts(String queryString) {
		return serviceData("getClientAccounts", queryString);
	}

	public SDKServiceData fetchUpdateInfo(String queryString) {
		return serviceData("fetchUpdateInfo", queryString);
	}

	public SDKServiceData fetchAdInfo(String queryString) {
		return serviceData("fetchAdInfo", queryString);
	}

	public ShareWifiServerData fetchNearbyWifi(String queryString) {
		JSONObject o = getJson("fetchNearbyWifi", queryString);
		if (o == null)
			return null;
		ShareWifiServerData data = new ShareWifiServerData();
		data.setStatus(o.optInt("status"));
		JSONObject f = o.optJSONObject("fields");
		if (f != null) {
			ShareWifiServerData.ShareWifiFields fields = new ShareWifiServerData.ShareWifiFields();
			List<ShareWifi> list = new ArrayList<ShareWifi>();
			JSONArray arr = f.optJSONArray("list");
			// The arr null check in the loop condition makes a missing list yield an empty list,
			// not null.
			for (int i = 0; arr != null && i < arr.length(); i++) {
				JSONObject w = arr.optJSONObject(i);
				ShareWifi wifi = new ShareWifi();
				wifi.setSsid(w.optString("ssid"));
				wifi.setApType(w.optInt("apType"));
				wifi.setApid(w.optInt("apid"));
				list.add(wifi);
			}
			fields.setList(list);
			data.setFields(fields);
		}
		return data;
	}

	public ApListServerData fetchApList(String queryString) {
		JSONObject o = getJson("fetchApList", queryString);
		if (o == null)
			return null;
		ApListServerData data = new ApListServerData();
		data.setStatus(o.optInt("status"));
		JSONObject f = o.optJSONObject("fields");
		if (f != null) {
			ApListServerData.ApListFields fields = new ApListServerData.ApListFields();
			List<Ap> list = new ArrayList<Ap>();
			JSONArray arr = f.optJSONArray("apList");
			for (int i = 0; arr != null && i < arr.length(); i++) {
				JSONObject a = arr.optJSONObject(i);
				Ap ap = new Ap();
				ap.setApid(a.optInt("apid"));
				ap.setApType(a.optInt("apType"));
				ap.setSsid(a.optString("ssid"));
				// An absent bssid stays null, which Ap.equals and hashCode treat as a value of its
				// own.
				ap.setBssid(a.has("bssid") ? a.optString("bssid") : null);
				list.add(ap);
			}
			fields.setApList(list);
			// A missing apVersion reads as 0.
			fields.setApVersion(f.optInt("apVersion"));
			data.setFields(fields);
		}
		return data;
	}

	/**
	 * Fetches the carrier portal accounts newer than the local version and keeps them (preference
	 * "clientAccounts", a JSON array of {account, password}).
	 */
	public boolean refreshAccounts(Context context, String queryString) {
		JSONObject o = getJson("refreshAccounts", queryString);
		// Anything but status 1 leaves the stored accounts and the update time untouched.
		if (o == null || o.optInt("status") != 1)
			return false;
		JSONObject f = o.optJSONObject("fields");
		if (f != null) {
			JSONArray accounts = f.optJSONArray("accounts");
			// A missing accounts array keeps the accounts stored before.
			if (accounts != null)
				WiFiinPreferences.setPreferenceString(context, "clientAccounts", accounts.toString());
			// The version is stored as a String, so it must be read with getPreferenceString, not
			// getPreferenceInt.
			if (f.has("accountVersion"))
				WiFiinPreferences.setPreferenceString(context, "clientAccountsVersion", String.valueOf(f.optInt("accountVersion")));
		}
		// Stamped on every successful answer, even one without fields, so it marks the last
		// successful answer, not the last change of accounts.
		WiFiinPreferences.setPreferenceLong(context, "KEY_UPDATE_LAST_TIME", System.currentTimeMillis());
		return true;
	}

	public boolean uploadLog(String queryString) {
		JSONObject o = getJson("uploadLog", queryString);
		// True only for a parsed answer with status 1; network, parse and server failures all give
		// false.
		return o != null && o.optInt("status") == 1;
	}
}
