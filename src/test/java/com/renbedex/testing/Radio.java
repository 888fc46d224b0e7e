/*
 * Fills Robolectric's WifiManager shadow from a JSON file before the app reads it. The no-argument
 * seed finds and reads the file, and seed(JSONObject) sets the WiFi state, the scan results and
 * the saved networks; scanResult builds one access point. It has to run before the app starts so
 * that the app's first WiFi reads see the data.
 */
package com.renbedex.testing;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * Stand-in for the device's WiFi radio: seeds Robolectric's WifiManager (ShadowWifiManager) with the surroundings
 * a real radio would report (scan results, networks the system has saved, WiFi on/off) from a small data file,
 * stubs/radio.json by default (-Dradio=path for another). Called by the start command before the app starts.
 */
public final class Radio
{
	private Radio()
	{
	}

	/** Seeds the application's WifiManager from -Dradio or stubs/radio.json (found from the working dir upwards). */
	public static boolean seed()
	{
		String given = System.getProperty("radio");
		// A non-empty radio property wins, and the upward search is skipped.
		File file = given != null && !given.isEmpty() ? new File(given) : null;
		// Walks from the working directory up to the file system root, taking the first
		// stubs/radio.json found: from /a/b it tries /a/b/stubs/radio.json, then
		// /a/stubs/radio.json, then /stubs/radio.json.
		for (File dir = new File("").getAbsoluteFile(); file == null && dir != null; dir = dir.getParentFile())
		{
			File candidate = new File(dir, "stubs/radio.json");
			if (candidate.isFile())
			{
				file = candidate;
			}
		}
		// Returns false and seeds nothing when the given path is not a file or no file was found.
		if (file == null || !file.isFile())
		{
			return false;
		}
		try
		{
			seed(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
			return true;
		}
		catch (Exception e)
		{
			// Read, parse or seeding errors become one unchecked failure that names the file.
			throw new IllegalStateException("bad radio file " + file, e);
		}
	}

	/** Seeds the application's WifiManager from the parsed data file. */
	public static void seed(JSONObject radio) throws Exception
	{
		WifiManager manager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		ShadowWifiManager shadow = Shadows.shadowOf(manager);
		// WiFi counts as enabled when the key is missing.
		manager.setWifiEnabled(radio.optBoolean("wifiEnabled", true));
		List<ScanResult> results = new ArrayList<ScanResult>();
		JSONArray scans = radio.optJSONArray("scanResults");
		for (int i = 0; scans != null && i < scans.length(); i++)
		{
			JSONObject s = scans.getJSONObject(i);
			// ssid and bssid are required, and getString throws JSONException without them;
			// capabilities defaults to "[ESS]" and level defaults to -60.
			results.add(scanResult(s.getString("ssid"), s.getString("bssid"), s.optString("capabilities", "[ESS]"),
					s.optInt("level", -60)));
		}
		// The scan results are replaced every time, with an empty list when the key is missing.
		shadow.setScanResults(results);
		JSONArray saved = radio.optJSONArray("configuredNetworks");
		for (int i = 0; saved != null && i < saved.length(); i++)
		{
			JSONObject s = saved.getJSONObject(i);
			WifiConfiguration config = new WifiConfiguration();
			// WifiConfiguration holds the SSID and the key inside double quotes.
			config.SSID = "\"" + s.getString("ssid") + "\"";
			if (s.has("psk"))
			{
				// An entry with "psk" is saved as a WPA-PSK network; one without it is saved as
				// open.
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
				config.preSharedKey = "\"" + s.getString("psk") + "\"";
			}
			else
			{
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			}
			manager.addNetwork(config);
		}
	}

	/** One access point as the radio reports it (level in dBm). */
	public static ScanResult scanResult(String ssid, String bssid, String capabilities, int level)
	{
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.BSSID = bssid;
		result.capabilities = capabilities;
		result.level = level;
		// Every result gets the same fixed frequency.
		result.frequency = 2437;
		return result;
	}
}
