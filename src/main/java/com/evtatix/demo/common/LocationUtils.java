package com.evtatix.demo.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.evtatix.demo.entity.Ap;
import com.evtatix.demo.sdkEntity.Address;
import com.evtatix.demo.sdkEntity.SwitchClass;
import com.evtatix.demo.tools.WiFiinPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's local state: binding, the access points, the device's place, events and the refresh
 * schedule.
 */
public final class LocationUtils {
	private static final Map<String, Integer> apids = new ConcurrentHashMap<String, Integer>();

	private LocationUtils() {
	}

	public static boolean isBound(Context context, String partnerUserId) {
		if (context == null || partnerUserId == null || partnerUserId.length() == 0)
			return false;
		return partnerUserId.equals(WiFiinPreferences.getPreferenceString(context, "KEY_BOUND_USER"));
	}

	/**
	 * Due when a day has passed since lastTime.
	 */
	public static boolean isUpdateDue(long lastTime) {
		return System.currentTimeMillis() - lastTime > 24L * 60 * 60 * 1000;
	}

	/**
	 * Keeps the latest AP info the host passed; null values keep the earlier ones.
	 */
	public static void saveApInfo(Context context, String userId, String token, String ssid, String mac,
			String lat, String lon, String province, String city, int isAdded) {
		String[][] pairs = { { "apinfo_userId", userId }, { "apinfo_token", token }, { "apinfo_ssid", ssid },
				{ "apinfo_mac", mac }, { "apinfo_lat", lat }, { "apinfo_lon", lon }, { "apinfo_province", province },
				{ "apinfo_city", city } };
		for (String[] p : pairs)
			if (p[1] != null)
				WiFiinPreferences.setPreferenceString(context, p[0], p[1]);
		WiFiinPreferences.setPreferenceInt(context, "apinfo_isAdded", isAdded);
	}

	static void rememberApids(List<Ap> aps) {
		for (Ap ap : aps)
			if (ap.getSsid() != null && ap.getApid() > 0)
				apids.put(ap.getSsid(), ap.getApid());
	}

	public static Ap getApBySsid(Context context, String ssid) {
		if (ssid == null)
			return null;
		ApRepository repository = new ApRepository(context, ApConstants.AP_DB_NAME);
		List<Ap> aps = repository.getAllAps();
		repository.close();
		rememberApids(aps);
		for (Ap ap : aps)
			if (ssid.equals(ap.getSsid()))
				return ap;
		return null;
	}

	/**
	 * The apid of a known SSID (from the AP lists read so far), 0 when unknown.
	 */
	public static int getApidBySsid(String ssid) {
		Integer id = ssid == null ? null : apids.get(ssid);
		return id == null ? 0 : id.intValue();
	}

	/**
	 * Stores the event in the list EventUploadTask sends.
	 */
	public static synchronized void saveEvent(Context context, String name, Map<String, Object> map, String date) {
		try {
			String stored = WiFiinPreferences.getPreferenceString(context, "events");
			JSONArray events = stored.length() > 0 ? new JSONArray(stored) : new JSONArray();
			JSONObject event = new JSONObject();
			event.put("name", name);
			event.put("date", date);
			if (map != null)
				for (Map.Entry<String, Object> e : map.entrySet())
					event.put(e.getKey(), e.getValue());
			events.put(event);
			WiFiinPreferences.setPreferenceString(context, "events", events.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The device's last known place; fields stay empty when it is unknown.
	 */
	public static Address getAddress(Context context) {
		Address address = new Address();
		address.setLatitude("");
		address.setLongitude("");
		address.setNation("");
		address.setProvince(WiFiinPreferences.getPreferenceString(context, "apinfo_province"));
		address.setCity(WiFiinPreferences.getPreferenceString(context, "apinfo_city"));
		address.setDistrict("");
		address.setStreet("");
		address.setStreetNumber("");
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (loc == null)
				loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (loc != null) {
				address.setLatitude(String.valueOf(loc.getLatitude()));
				address.setLongitude(String.valueOf(loc.getLongitude()));
			}
		} catch (Exception e) {
			// no location permission or provider
		}
		return address;
	}

	/**
	 * Distance in metres between two points given as longitude/latitude degrees.
	 */
	public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
		double r = 6378137.0;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	public static String getApMac(Context context, String ssid) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> results = wm.getScanResults();
		if (results != null)
			for (ScanResult r : results)
				if (r.SSID != null && r.SSID.equals(ssid))
					return r.BSSID;
		return "";
	}

	public static SwitchClass getSwitchClass(Context context) {
		SwitchClass s = new SwitchClass();
		s.setApListVersion(WiFiinPreferences.getPreferenceInt(context, "switch_apListVersion", 0));
		s.setApListRefreshPeriod(WiFiinPreferences.getPreferenceLong(context, "switch_apListRefreshPeriod", 24 * 60 * 60));
		s.setClientAccountRefreshPeriod(WiFiinPreferences.getPreferenceLong(context, "switch_clientAccountRefreshPeriod", 24 * 60 * 60));
		s.setLocalAccountLockTime(WiFiinPreferences.getPreferenceLong(context, "switch_localAccountLockTime", 0));
		s.setModuleConfigRefreshPeriod(WiFiinPreferences.getPreferenceLong(context, "switch_moduleConfigRefreshPeriod", 24 * 60 * 60));
		s.setSdkVersionRefreshPeriod(WiFiinPreferences.getPreferenceLong(context, "switch_sdkVersionRefreshPeriod", 24 * 60 * 60));
		s.setEventReportPeriod(WiFiinPreferences.getPreferenceLong(context, "switch_eventReportPeriod", 24 * 60 * 60));
		s.setApListNextUpdataTime(WiFiinPreferences.getPreferenceLong(context, "switch_apListNextUpdataTime", 0));
		s.setModuleConfigNextTime(WiFiinPreferences.getPreferenceLong(context, "switch_moduleConfigNextTime", 0));
		return s;
	}

	public static void saveSwitchClass(Context context, SwitchClass s) {
		WiFiinPreferences.setPreferenceInt(context, "switch_apListVersion", s.getApListVersion());
		WiFiinPreferences.setPreferenceLong(context, "switch_apListRefreshPeriod", s.getApListRefreshPeriod());
		WiFiinPreferences.setPreferenceLong(context, "switch_clientAccountRefreshPeriod", s.getClientAccountRefreshPeriod());
		WiFiinPreferences.setPreferenceLong(context, "switch_localAccountLockTime", s.getLocalAccountLockTime());
		WiFiinPreferences.setPreferenceLong(context, "switch_moduleConfigRefreshPeriod", s.getModuleConfigRefreshPeriod());
		WiFiinPreferences.setPreferenceLong(context, "switch_sdkVersionRefreshPeriod", s.getSdkVersionRefreshPeriod());
		WiFiinPreferences.setPreferenceLong(context, "switch_eventReportPeriod", s.getEventReportPeriod());
		WiFiinPreferences.setPreferenceLong(context, "switch_apListNextUpdataTime", s.getApListNextUpdataTime());
		WiFiinPreferences.setPreferenceLong(context, "switch_moduleConfigNextTime", s.getModuleConfigNextTime());
	}
}
