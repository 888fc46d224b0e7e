/*
 * Builds the app's picture of nearby Wi-Fi from WifiManager scan results and manages the system's
 * saved network configurations for connecting and forgetting. One shared instance holds the
 * WifiManager, set by setContext or lazily by getWifiManager, and most methods need it set first.
 * Each scan entry becomes a WifiInfoModel with a 0..100 level, a security type read from its
 * capability string, cloud data from WifiCloudClient.pendingWifis, and a netType and authType
 * chosen by SSID. scanWifiList splits models into saved and unsaved groups plus the current
 * network, while getNearbyWifiList returns one deduplicated, sorted list with the connected
 * network first. connectNetwork reads configuredNetworks, which both scan methods refresh and
 * which it fetches itself only while still null.
 */
package com.renbedex.wifiunion;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.renbedex.RenbedexApplication;
import com.renbedex.base.util.WifiListReceiver;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.base.util.WifiLevelComparator;
import com.renbedex.base.util.WifiSecurityComparator;
import com.renbedex.base.util.WifiNetTypeComparator;
import com.renbedex.base.util.WifiDescriptionComparator;
import com.renbedex.wifiunion.listener.WifiStateListener;
import com.renbedex.wifiunion.api.WifiCloudClient;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.model.SaveWifiModel;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.wifi.service.InvokeService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lazily created singleton. scanWifiList clears and refills the same lists and map on each call,
 * so a map it returned earlier is emptied and refilled in place by the next call.
 */
public final class WifiConnectionManager {
	private static WifiConnectionManager instance;
	private Context context;
	private WifiManager wifiManager;
	/**
	 * Result groups of scanWifiList: index 0 is the saved list and index 1 the unsaved list.
	 */
	private List<List<WifiInfoModel>> wifiListGroups;
	/**
	 * Every scan entry with a usable SSID, one per BSSID, including the connected one.
	 */
	private List<WifiInfoModel> allScanWifiList;
	/**
	 * Holds "currentWifi", "wifiList" and "allScanWifiList"; "currentWifi" is absent when no
	 * connected network was found or built.
	 */
	private Map<String, Object> resultMap;
	private List<WifiInfoModel> unsavedWifiList;
	private List<WifiInfoModel> savedWifiList;
	/**
	 * Indexed by connectNetwork and connectScannedNetwork; it reflects the system list as of the
	 * last scan call.
	 */
	private List<WifiConfiguration> configuredNetworks;
	/**
	 * SSID to the model last accepted for that SSID during the current scanWifiList pass, used to
	 * keep only the strongest BSSID.
	 */
	private HashMap<String, WifiInfoModel> lastSeenWifiMap;
	private final String logTag = "RenbedexManager";

	private WifiConnectionManager() {
		savedWifiList = new ArrayList<WifiInfoModel>();
		unsavedWifiList = new ArrayList<WifiInfoModel>();
		wifiListGroups = new ArrayList<List<WifiInfoModel>>();
		allScanWifiList = new ArrayList<WifiInfoModel>();
		resultMap = new HashMap<String, Object>();
		lastSeenWifiMap = new HashMap<String, WifiInfoModel>();
	}

	/**
	 * Checks the capability string for WEP, then PSK, then EAP and returns 1, 2 or 3, or 0 if none
	 * appears; the first match wins, so a string holding both WEP and PSK gives 1. The numbers
	 * match the cases of createConfiguration.
	 */
	private static int getSecurityType(ScanResult scanResult) {
		int securityType = 0;
		if (scanResult.capabilities.contains("WEP"))
			securityType = 1;
		else if (scanResult.capabilities.contains("PSK"))
			securityType = 2;
		else if (scanResult.capabilities.contains("EAP"))
			securityType = 3;
		return securityType;
	}

	/**
	 * The new instance has no WifiManager until setContext or getWifiManager runs.
	 */
	public static WifiConnectionManager getInstance() {
		if (instance == null)
			instance = new WifiConnectionManager();
		return instance;
	}

	/**
	 * Builds the current-network model when no scan entry has the connected BSSID. A shared entry
	 * whose a_ssid equals the unquoted SSID is returned as PreferenceUtil converts it, with none
	 * of the steps below; otherwise the model comes from WifiInfo, the scan's security type, and
	 * cloud data matched by SSID.
	 */
	private WifiInfoModel buildCurrentWifiModel(WifiInfo wifiInfo) {
		ArrayList sharedWifiList;
		try {
			sharedWifiList = PreferenceUtil.getShareWifiList();
		} catch (Exception ex) {
			// A failure reading the shared list is treated as an empty list, so the model is built
			// from WifiInfo.
			sharedWifiList = null;
			ex.printStackTrace();
		}

		if ((sharedWifiList != null) && (sharedWifiList.size() > 0)) {
			Iterator sharedIterator = sharedWifiList.iterator();

			while (sharedIterator.hasNext()) {
				SaveWifiModel savedModel = (SaveWifiModel) sharedIterator
						.next();
				if (savedModel.a_ssid.equals(stripQuotes(wifiInfo.getSSID()))) {
					WifiInfoModel sharedModel = PreferenceUtil
							.toWifiInfoModel(savedModel);

					return sharedModel;
				}

			}

		}

		WifiInfoModel model = new WifiInfoModel();
		model.ssid = stripQuotes(wifiInfo.getSSID());
		model.routeMac = wifiInfo.getBSSID();
		// maps RSSI between -100 and -55 dBm to a 0..100 signal level
		int rssi = wifiInfo.getRssi();
		if (rssi <= -100) {
			model.wifiLevel = 0;
		} else if (rssi >= -55) {
			model.wifiLevel = 100;
		} else {
			// For -70 dBm: 100 * 30 / 45 = 66.6, truncated to 66.
			model.wifiLevel = (int) ((100.0F * (100 + rssi)) / 45.0F);
		}

		List<ScanResult> scanResults = wifiManager.getScanResults();
		// Each scan entry with this SSID overwrites the type, so the last one in scan order wins;
		// with no match the loop leaves the type as it was.
		for (int i = 0; i < scanResults.size(); i++) {
			ScanResult scanResult = scanResults.get(i);
			String scanSsid = stripQuotes(scanResult.SSID);
			if (model.ssid.equals(scanSsid))
				model.wifiSecurityType = getSecurityType(scanResult);
		}

		WifiInfoModel cloudModel = null;
		// Cloud entries are keyed by BSSID, so here the first entry in map order whose ssid
		// matches is taken.
		Iterator iterator = WifiCloudClient.pendingWifis.keySet().iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			WifiInfoModel candidate = WifiCloudClient.pendingWifis
					.get(key);
			if (candidate.ssid.equals(model.ssid)) {
				cloudModel = candidate;
				break;
			}
		}

		if (cloudModel != null) {
			if ((cloudModel.description == null)
					|| (cloudModel.description.equals("")))
				model.description = "已解锁";
			else {
				model.description = cloudModel.description;
			}

			// Cloud data replaces the level just computed from RSSI.
			model.wifiLevel = cloudModel.wifiLevel;
			model.netType = cloudModel.netType;
			model.passwd = cloudModel.passwd;
			model.weburl = cloudModel.weburl;
			model.placeType = cloudModel.placeType;
			model.timedescription = cloudModel.timedescription;
			model.washnum = cloudModel.washnum;
			model.lastUserTime = cloudModel.lastUserTime;
		}

		// authType is 1 for secured networks and 2 for open ones. For open networks, netType and
		// description come from the SSID, carrier names first, then RenbeDex.
		int authType = 1;
		// For open networks this replaces any netType and description copied from cloud data.
		if (model.wifiSecurityType == 0)
			if (isCmccNetwork(model)) {
				model.netType = 5;
				model.description = "中国移动";
				authType = 2;
			} else if (model.ssid
					.equalsIgnoreCase("ChinaUnicom")) {
				model.netType = 6;
				model.description = "中国联通";
				authType = 2;
			} else if ((model.ssid.equalsIgnoreCase("ChinaNet"))
					|| (model.ssid
							.equalsIgnoreCase("ChinaNet-edu"))) {
				model.netType = 4;
				model.description = "中国电信";
				authType = 2;
			} else if (isRenbedexNetwork(model)) {
				model.netType = 3;
				model.description = "WiFree自建";
				authType = 2;
			} else {
				model.netType = 0;
				model.description = "无密码，但可能需要页面登录";
				authType = 2;
			}

		model.authType = authType;
		return model;
	}

	/**
	 * supplicantState must not be null. listener and wifiInfo may be null. The listener's
	 * OnInactive is called only for DORMANT, INACTIVE, INVALID and UNINITIALIZED.
	 */
	public static String getStateDescription(String ssid,
			WifiStateListener listener,
			SupplicantState supplicantState, WifiInfo wifiInfo) {
		// States not tested below, such as INTERFACE_DISABLED, leave the result as the empty
		// string.
		String status = "";
		if (supplicantState == SupplicantState.ASSOCIATED)
			status = "关联ap成功";
		else if (supplicantState.toString().equals("AUTHENTICATING"))
			status = "正在进行身份验证";
		else if (supplicantState == SupplicantState.ASSOCIATING)
			status = "正在关联路由";
		else if (supplicantState == SupplicantState.COMPLETED) {
			// COMPLETED counts as connected only once an IP address is set; 0 means none yet, and
			// a ClassCastException from getIpAddress is treated the same way.
			int ipAddress = 0;
			if (wifiInfo != null) {
				try {
					ipAddress = wifiInfo.getIpAddress();
				} catch (ClassCastException ignored) {
				}
			}
			if (ipAddress != 0)
				status = "已连接";
			else
				status = "正在获取ip地址";
		}

		else if (supplicantState == SupplicantState.DISCONNECTED)
			status = "已断开";
		else if (supplicantState == SupplicantState.DORMANT) {
			status = "暂停活动";
			if (listener != null) {
				listener.OnInactive(ssid);
			}
		} else if (supplicantState == SupplicantState.FOUR_WAY_HANDSHAKE)
			status = "四路握手中";
		else if (supplicantState == SupplicantState.GROUP_HANDSHAKE)
			status = "四路握手中";
		else if (supplicantState == SupplicantState.INACTIVE) {
			status = "休眠中";
			if (listener != null) {
				listener.OnInactive(ssid);
			}
		} else if (supplicantState == SupplicantState.INVALID) {
			status = "无效";
			if (listener != null) {
				listener.OnInactive(ssid);
			}
		} else if (supplicantState == SupplicantState.SCANNING)
			status = "扫描中";
		else if (supplicantState == SupplicantState.UNINITIALIZED) {
			status = "未初始化";
			if (listener != null) {
				listener.OnInactive(ssid);
			}
		}
		return status;
	}

	// true if the list already holds a network with the same SSID
	private static boolean containsSameSsid(List<WifiInfoModel> wifiList,
			WifiInfoModel model) {
		// The comparison is case-sensitive and uses the raw ssid, so a quoted and an unquoted name
		// count as different.
		if (wifiList.size() > 0) {
			Iterator iterator = wifiList.iterator();
			while (iterator.hasNext()) {
				WifiInfoModel existing = (WifiInfoModel) iterator
						.next();
				if (existing.ssid.equals(model.ssid)) {
					return true;
				}

			}

		}

		return false;
	}

	private static boolean isCmccNetwork(WifiInfoModel model) {
		// Case-insensitive match against three carrier SSIDs.
		return (model.ssid.equalsIgnoreCase("CMCC"))
				|| (model.ssid.equalsIgnoreCase("CMCC-WEB"))
				|| (model.ssid.equalsIgnoreCase("CMCC-edu"));
	}

	/**
	 * Drops the first and last characters when the SSID begins with a quote and is longer than
	 * two: "\"Home\"" becomes "Home". The last character is not checked, "\"\"" is returned
	 * unchanged, and null input throws.
	 */
	private static String stripQuotes(String ssid) {
		String result = ssid;
		if ((ssid.startsWith("\"")) && (ssid.length() > 2)) {
			result = ssid.substring(1, -1 + ssid.length());
		}
		return result;
	}

	/**
	 * Only the quoted form of ssid is compared; returns the first match, or null also when the
	 * system gives no list.
	 */
	public final WifiConfiguration findConfiguration(String ssid) {
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		if (configs != null)
			for (WifiConfiguration config : configs)
				if (config.SSID.equals("\"" + ssid
						+ "\""))
					return config;

		return null;
	}

	/**
	 * Enables the configuration at configIndex with attemptConnect true, which disables the other
	 * networks, but only when a scan entry has exactly this ssid; an out-of-range index or no
	 * match returns false.
	 */
	private boolean connectScannedNetwork(int configIndex, String ssid) {
		boolean enabled = false;
		// configIndex indexes configuredNetworks, which is filled only by scanWifiList or
		// getNearbyWifiList.
		if (configIndex < configuredNetworks.size()) {
			List<ScanResult> scanResults = wifiManager.getScanResults();
			for (int i = 0; i < scanResults.size(); i++)
				if (scanResults.get(i).SSID.equals(ssid)) {
					enabled = wifiManager.enableNetwork(
							configuredNetworks
									.get(configIndex).networkId, true);
					break;
				}
		}
		return enabled;
	}

	// networks named "<name>@renbedex" are the app's own hotspots
	private static boolean isRenbedexNetwork(WifiInfoModel model) {
		if ((model != null) && (model.ssid != null)
				&& (model.ssid.contains("@"))) {
			// Side effect: all double quotes are removed from the caller's model.ssid whenever it
			// contains "@", whether or not it then matches.
			model.ssid = model.ssid.replaceAll("\"", "");
			// Only the second "@" field is checked: "shop@renbedex" matches, "a@b@renbedex" does not.
			String[] parts = model.ssid.split("@");
			if (parts.length > 1) {
				if (parts[1].equalsIgnoreCase("renbedex")) {
					return true;
				}
			}
		}
		return false;
	}

	public final WifiConfiguration createConfiguration(String ssid,
			String pwd, int securityType) {
		// Builds a fresh configuration; any existing system config with the same quoted SSID is
		// removed first, so calling this drops a saved network even if the result is never added.
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();

		config.SSID = "\"" + ssid + "\"";
		WifiConfiguration configuredConfig = findConfiguration(ssid);

		if (configuredConfig != null) {
			wifiManager.removeNetwork(configuredConfig.networkId);
		}
		switch (securityType) {
		case 0:
			// Key management bit 0 is NONE, used for open networks.
			config.allowedKeyManagement.set(0);
			break;
		case 1:
			config.allowedKeyManagement.set(0);
			// Auth algorithm bits 0 and 1 are OPEN and SHARED, so either WEP authentication is
			// allowed.
			config.allowedAuthAlgorithms.set(0);
			config.allowedAuthAlgorithms.set(1);
			if (pwd.length() != 0) {
				int length = pwd.length();
				// Keys of 10, 26 or 58 hex digits are stored raw as hex; any other key is quoted
				// as an ASCII key, so "abcde" becomes "\"abcde\"". A null pwd throws at length().
				if (((length == 10) || (length == 26) || (length == 58))
						&& (pwd.matches("[0-9A-Fa-f]*")))
					config.wepKeys[0] = pwd;
				else {
					config.wepKeys[0] = "\"" + pwd + "\"";
				}

			}

			break;
		case 2:
			// Bit 1 is WPA_PSK.
			config.allowedKeyManagement.set(1);
			if (pwd.length() != 0) {
				// A 64-digit hex string is a raw PSK and stays unquoted; other passwords are
				// quoted as passphrases. An empty pwd leaves preSharedKey unset.
				if (pwd.matches("[0-9A-Fa-f]{64}")) {
					config.preSharedKey = pwd;
				} else {
					config.preSharedKey = "\"" + pwd + "\"";
				}
			}

			break;
		case 3:
			// EAP sets WPA_EAP and IEEE8021X only; no credentials are filled in. Values outside
			// 0..3 leave every key management bit clear.
			config.allowedKeyManagement.set(2);
			config.allowedKeyManagement.set(3);
			break;
		}

		return config;
	}

	public final void setContext(Context newContext) {
		context = newContext;
		// "wifi" is the WIFI_SERVICE name; this must run before methods that use wifiManager
		// directly.
		wifiManager = ((WifiManager) context.getSystemService("wifi"));
	}

	/**
	 * Acts only when some network is connected (id != -1), and that network is always disabled and
	 * disconnected. The model's config is removed only for open networks with netType 0, 4, 5 or
	 * 6; RenbeDex networks (3) stay configured. Requires wifiManager to be set.
	 */
	public final void disconnectAndForget(WifiInfoModel model) {
		if (model != null) {
			WifiManager manager = wifiManager;
			WifiInfo wifiInfo = null;
			if (manager != null) {
				wifiInfo = wifiManager.getConnectionInfo();
			}
			int networkId = wifiInfo != null ? wifiInfo.getNetworkId() : -1;
			if (networkId != -1) {
				if (networkId != -1) {
					wifiManager.disableNetwork(networkId);
					wifiManager.disconnect();
				}

				// The config is looked up by the model's SSID, which need not be the network just
				// disconnected.
				WifiConfiguration config = findConfiguration(model.ssid);
				if ((config != null)
						&& (config.networkId != -1)) {
					wifiManager.disableNetwork(config.networkId);
					if (model.wifiSecurityType == 0)
						if ((model.netType == 0)
								|| (model.netType == 4)
								|| (model.netType == 5)
								|| (model.netType == 6)) {
							wifiManager
									.removeNetwork(config.networkId);
							// Persists the removal in the system's saved networks.
							wifiManager.saveConfiguration();
						}
				}
			}
		}
	}

	/**
	 * The network is added only if its SSID is in the current scan. config.SSID
	 * must be quoted, as createConfiguration sets it.
	 */
	public final boolean addAndEnableNetwork(
			WifiConfiguration config) {
		boolean enabled = false;
		List scanResults = wifiManager.getScanResults();
		for (int i = 0; i < scanResults.size(); i++)
			if (("\"" + ((ScanResult) scanResults.get(i)).SSID + "\"")
					.equals(config.SSID)) {
				// addNetwork gives -1 on failure; only the first scan entry with a matching SSID
				// is tried.
				int networkId = wifiManager.addNetwork(config);
				if (networkId != -1)
					enabled = wifiManager.enableNetwork(networkId, true);
				break;
			}
		return enabled;
	}

	public final boolean connectNetwork(String ssid) {
		boolean connected = false;
		WifiConfiguration config = null;
		// When a scan has already filled the list it is reused as is, so a network saved after the
		// last scan is not found until the next scan call.
		if (configuredNetworks == null)
			configuredNetworks = wifiManager.getConfiguredNetworks();
		for (int i = 0; configuredNetworks != null && i < configuredNetworks.size(); i++) {
			config = configuredNetworks
					.get(i);
			// Accepts quoted or bare SSIDs and passes index i, which is valid in the same list
			// that connectScannedNetwork reads.
			if ((config.SSID.equals("\"" + ssid + "\""))
					|| (config.SSID.equals(ssid))) {
				connected = connectScannedNetwork(i, ssid);
				break;
			}
		}
		return connected;
	}

	public final WifiManager getWifiManager() {
		// Falls back from the stored context to the application context, then the service
		// instance; if all are null, getSystemService throws.
		if (context == null)
			context = RenbedexApplication.applicationContext;
		if (context == null)
			context = InvokeService.instance;
		if (wifiManager == null) {
			wifiManager = (WifiManager) context.getSystemService("wifi");
		}
		return wifiManager;
	}

	public final synchronized Map<String, Object> scanWifiList() {
		// Clearing resets the shared state, so a caller still holding the previous result sees its
		// lists emptied.
		this.resultMap.clear();
		this.wifiListGroups.clear();
		this.allScanWifiList.clear();
		this.savedWifiList.clear();
		this.unsavedWifiList.clear();
		this.lastSeenWifiMap.clear();
		// Refreshed before the early return, so connectNetwork sees current configs even when the
		// scan is empty.
		this.configuredNetworks = this.wifiManager.getConfiguredNetworks();
		List<ScanResult> scanResults = this.wifiManager.getScanResults();
		// Returns null, not the map, when there is nothing to list; the map was already cleared.
		if ((scanResults == null) || (scanResults.size() == 0))
			return null;

		WifiInfoModel currentModel = null;
		WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
		String currentSsid = WifiListReceiver.getSsid(wifiInfo);
		Iterator iterator = scanResults.iterator();
		ScanResult scanResult;
		while (iterator.hasNext()) {
			scanResult = (ScanResult) iterator.next();
			if (scanResult.SSID == null)
				continue;
			if ((scanResult.SSID.trim().equals(""))
					|| (scanResult.SSID.equals("0x"))) {
				continue;
			}
			WifiInfoModel model = new WifiInfoModel();
			model.ssid = scanResult.SSID;
			model.routeMac = scanResult.BSSID;
			int level;
			if (scanResult.level <= -100) {
				level = 0;

			} else if (scanResult.level >= -55) {
				level = 100;

			} else {
				level = (int) (100.0F * (100 + scanResult.level) / 45.0F);

			}

			model.wifiLevel = level;
			model.wifiSecurityType = getSecurityType(scanResult);
			// Cloud data is matched by BSSID here; a nonzero netType it brings puts the model in
			// the saved group below.
			if (WifiCloudClient.pendingWifis
					.containsKey(model.routeMac)) {
				WifiInfoModel cloudModel = null;
				cloudModel = WifiCloudClient.pendingWifis
						.get(model.routeMac);
				if ((cloudModel.description == null)
						|| (cloudModel.description.equals("")))
					model.description = "已解锁";
				else {
					model.description = cloudModel.description;
				}

				model.netType = cloudModel.netType;
				model.passwd = cloudModel.passwd;
				model.weburl = cloudModel.weburl;
				model.placeType = cloudModel.placeType;
				model.timedescription = cloudModel.timedescription;
				model.washnum = cloudModel.washnum;
				model.lastUserTime = cloudModel.lastUserTime;
			}

			int authType = 1;
			if (model.wifiSecurityType == 0)
				if (isCmccNetwork(model)) {
					model.netType = 5;
					model.description = "中国移动";
					authType = 2;
				} else if (model.ssid
						.equalsIgnoreCase("ChinaUnicom")) {
					model.netType = 6;
					model.description = "中国联通";
					authType = 2;
				} else if ((model.ssid
						.equalsIgnoreCase("ChinaNet"))
						|| (model.ssid
								.equalsIgnoreCase("ChinaNet-edu"))) {
					model.netType = 4;
					model.description = "中国电信";
					authType = 2;
				} else if (isRenbedexNetwork(model)) {
					model.netType = 3;
					model.description = "WiFree自建";
					authType = 2;
				} else {
					model.netType = 0;
					model.description = "无密码，但可能需要页面登录";
					authType = 2;
				}

			model.authType = authType;
			this.allScanWifiList.add(model);
			// The connected network is matched by BSSID and goes to currentWifi; this branch adds
			// it to neither group.
			if ((wifiInfo != null)
					&& (wifiInfo.getBSSID() != null)
					&& (wifiInfo.getBSSID().equals(model.routeMac))) {
				currentModel = model;
				currentModel.wifiStatus = getStateDescription(null,
						null, wifiInfo.getSupplicantState(), wifiInfo);

				// A cloud "unlocked" label is shown as saved for the connected network.
				if ("已解锁".equals(currentModel.description)) {
					currentModel.description = "已保存";
				}

				this.resultMap.put("currentWifi", currentModel);

				// Recording it lets the check below skip later entries with this SSID.
				this.lastSeenWifiMap.put(scanResult.SSID,
						currentModel);
				if (containsSameSsid(this.unsavedWifiList, currentModel)) {
					this.unsavedWifiList.remove(currentModel);
				}

				if (containsSameSsid(this.savedWifiList, currentModel)) {
					this.savedWifiList.remove(currentModel);
				}

			} else {
				// The same SSID can appear once per BSSID. A later entry is dropped when the one
				// already seen has a higher level, or when the SSID is the connected one. Example:
				// first -60 dBm (88), then -80 dBm (44): the second is skipped; a stronger later
				// entry replaces the earlier one.
				if (this.lastSeenWifiMap.containsKey(scanResult.SSID)) {
					int seenLevel = this.lastSeenWifiMap
							.get(scanResult.SSID).wifiLevel;
					int newLevel;
					if (scanResult.level <= -100) {
						newLevel = 0;
					} else {
						if (scanResult.level >= -55)
							newLevel = 100;
						else {
							newLevel = (int) (100.0F * (100 + scanResult.level) / 45.0F);
						}

					}

					if ((seenLevel > newLevel)
							|| ((currentSsid != null) && (currentSsid
									.equals(model.ssid)))) {
						continue;
					}
					// the stronger later BSSID replaces the entry listed for this SSID
					this.savedWifiList.remove(this.lastSeenWifiMap.get(scanResult.SSID));
					this.unsavedWifiList.remove(this.lastSeenWifiMap.get(scanResult.SSID));

					// Secured networks with netType 0 go to the saved list only if the system
					// holds a config for them. Open ones go to unsaved. Any nonzero netType
					// (carrier, RenbeDex or cloud data) is listed as saved.
					if (model.netType == 0) {
						if (model.wifiSecurityType != 0)
							if (findConfiguration(model.ssid) != null) {
								model.description = "已保存";
								if (!containsSameSsid(this.savedWifiList,
										model)) {
									this.savedWifiList.add(model);
								}

							} else {
								model.description = "未保存";
								if (!containsSameSsid(this.unsavedWifiList,
										model))
									this.unsavedWifiList.add(model);
							}
						else if (!containsSameSsid(this.unsavedWifiList,
								model)) {
							this.unsavedWifiList.add(model);
						}

					} else if (!containsSameSsid(this.savedWifiList,
							model)) {
						this.savedWifiList.add(model);
					}
				} else {
					// First entry for this SSID; it is placed by the same rules as above.
					if (model.netType == 0) {
						if (model.wifiSecurityType != 0) {
							if (findConfiguration(model.ssid) != null) {
								model.description = "已保存";
								if (!containsSameSsid(this.savedWifiList,
										model))
									this.savedWifiList.add(model);
							} else {
								model.description = "未保存";

								if (!containsSameSsid(this.unsavedWifiList,
										model))
									this.unsavedWifiList.add(model);
							}

						} else if (!containsSameSsid(this.unsavedWifiList,
								model))
							this.unsavedWifiList.add(model);
					} else if (!containsSameSsid(this.savedWifiList,
							model)) {
						this.savedWifiList.add(model);
					}
				}

				// This model becomes the one later entries with the same SSID are compared
				// against.
				this.lastSeenWifiMap.put(scanResult.SSID,
						model);
			}

		}

		// When the connected BSSID is missing from the scan but the supplicant is ASSOCIATING, the
		// current entry is built from WifiInfo; in other states currentWifi stays absent.
		if ((currentModel == null) && (wifiInfo != null)
				&& (!TextUtils.isEmpty(wifiInfo.getSSID()))
				&& (wifiInfo.getSupplicantState() == SupplicantState.ASSOCIATING)) {
			currentModel = buildCurrentWifiModel(wifiInfo);
			currentModel.wifiStatus = getStateDescription(null, null,
					wifiInfo.getSupplicantState(), wifiInfo);

			if ("已解锁".equals(currentModel.description)) {
				currentModel.description = "已保存";
			}

			this.resultMap.put("currentWifi", currentModel);

		}

		// An empty group gets a placeholder with no SSID, netType 0 for unsaved and 1 for saved,
		// so each group returned here has at least one element.
		if (this.unsavedWifiList.size() > 0) {
			Collections.sort(this.unsavedWifiList, new WifiLevelComparator());
		} else {
			WifiInfoModel unsavedPlaceholder = new WifiInfoModel();
			unsavedPlaceholder.netType = 0;
			this.unsavedWifiList.add(unsavedPlaceholder);
		}

		if (this.savedWifiList.size() > 0) {
			// Collections.sort is stable, so the last sort by level decides the order and the
			// earlier ones break ties, description first, then security.
			Collections.sort(this.savedWifiList, new WifiSecurityComparator());
			Collections.sort(this.savedWifiList, new WifiDescriptionComparator());
			Collections.sort(this.savedWifiList, new WifiLevelComparator());
		} else {
			WifiInfoModel savedPlaceholder = new WifiInfoModel();
			savedPlaceholder.netType = 1;
			this.savedWifiList.add(savedPlaceholder);
		}

		// Saved group first, unsaved second, matching the indexes callers read.
		this.wifiListGroups.add(this.savedWifiList);
		this.wifiListGroups.add(this.unsavedWifiList);
		this.resultMap.put("wifiList", this.wifiListGroups);
		this.resultMap.put("allScanWifiList", this.allScanWifiList);
		return this.resultMap;
	}

	public final synchronized ArrayList<WifiInfoModel> getNearbyWifiList() {
		ArrayList nearbyList;
		// Refreshed for connectNetwork as in scanWifiList.
		this.configuredNetworks = this.wifiManager.getConfiguredNetworks();
		List<ScanResult> scanResults = this.wifiManager.getScanResults();
		// Returns null when there are no scan results; otherwise one entry per SSID.
		if (scanResults == null)
			nearbyList = null;
		else {
			if (scanResults.size() == 0) {
				nearbyList = null;
			} else {
				nearbyList = new ArrayList<>();
				HashMap<String, String> seenSsids = new HashMap<>();
				WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
				String connectedSsid = null;
				if ((wifiInfo != null) && (wifiInfo.getSSID() != null)
						&& (!wifiInfo.getSSID().equals(""))) {
					if ((wifiInfo.getSSID().startsWith("\""))
							&& (wifiInfo.getSSID().length() > 2)) {
						connectedSsid = wifiInfo.getSSID().substring(1,
								-1 + wifiInfo.getSSID().length());
					} else {
						connectedSsid = wifiInfo.getSSID();
					}
				}
				WifiInfoModel currentWifiInfo = null;
				// If the first AppConfig entry is marked as connecting, a scan entry with its
				// BSSID is treated as the connected one.
				if ((AppConfig.wifiList != null)
						&& (AppConfig.wifiList.size() > 0)
						&& ((AppConfig.wifiList.get(0)).wifiStatus
								.equals("正在连接"))) {
					currentWifiInfo = AppConfig.wifiList.get(0);
				}

				WifiInfoModel connectedWifiInfo = null;
				for (ScanResult scanResult : scanResults) {
					// skip hidden networks without an SSID
					if ((scanResult.SSID == null) || (scanResult.SSID.equals("")))
						continue;
					// Only the first BSSID of an SSID in scan order is kept, whatever the signal
					// levels of later ones.
					if (seenSsids.containsKey(scanResult.SSID)) {
						continue;
					}
					WifiInfoModel scannedWifiInfo = new WifiInfoModel();
					scannedWifiInfo.ssid = scanResult.SSID;
					scannedWifiInfo.routeMac = scanResult.BSSID;
					int level;
					if (scanResult.level <= -100) {
						level = 0;
					} else {
						if (scanResult.level >= -55)
							level = 100;
						else {
							level = (int) (100.0F * (100 + scanResult.level) / 45.0F);
						}
					}
					scannedWifiInfo.wifiLevel = level;
					scannedWifiInfo.wifiSecurityType = getSecurityType(scanResult);
					// The connected network is matched by unquoted SSID here, not by BSSID as in
					// scanWifiList.
					if ((connectedSsid != null) && (connectedSsid.equals(scannedWifiInfo.ssid))) {
						SupplicantState supplicantState = wifiInfo
								.getSupplicantState();
						int ipAddress = 0;
						// COMPLETED without an IP address, and any state other than INVALID or
						// DISCONNECTED, is shown as connecting.
						if (supplicantState == SupplicantState.COMPLETED) {
							ipAddress = 0;
							if (wifiInfo != null)
								ipAddress = wifiInfo.getIpAddress();
							if (ipAddress != 0)
								scannedWifiInfo.wifiStatus = "已连接";
							else
								scannedWifiInfo.wifiStatus = "正在连接";
						} else if (supplicantState == SupplicantState.INVALID) {
							scannedWifiInfo.wifiStatus = "未连接";
						} else if (supplicantState == SupplicantState.DISCONNECTED) {
							scannedWifiInfo.wifiStatus = "未连接";
						} else {
							scannedWifiInfo.wifiStatus = "正在连接";
						}
						connectedWifiInfo = scannedWifiInfo;
					} else if ((currentWifiInfo != null)
							&& (currentWifiInfo.routeMac
									.equals(scannedWifiInfo.routeMac))) {
						// If both this and the SSID branch match different entries, the one later
						// in scan order is kept.
						connectedWifiInfo = scannedWifiInfo;
						connectedWifiInfo.wifiStatus = "正在连接";
					} else {
						// The connected entry is not added here but still gets authType and cloud
						// data below, since it is the same object.
						nearbyList.add(scannedWifiInfo);
					}

					int authType = 1;
					if (scannedWifiInfo.wifiSecurityType == 0) {
						// RenbeDex hotspots get net type 3, as in scanWifiList. Cloud data applied
						// below can overwrite it.
						if (isRenbedexNetwork(scannedWifiInfo)) {
							scannedWifiInfo.netType = 3;
						}

						authType = 2;
					}

					scannedWifiInfo.authType = authType;
					if (WifiCloudClient.pendingWifis
							.containsKey(scannedWifiInfo.routeMac)) {
						WifiInfoModel matchedWifiInfo = WifiCloudClient.pendingWifis
								.get(scannedWifiInfo.routeMac);
						if ((matchedWifiInfo.description != null)
								&& (matchedWifiInfo.description.equals("其他")))
							scannedWifiInfo.description = "";
						else {
							scannedWifiInfo.description = matchedWifiInfo.description;
						}
						scannedWifiInfo.netType = matchedWifiInfo.netType;
						scannedWifiInfo.passwd = matchedWifiInfo.passwd;
						scannedWifiInfo.weburl = matchedWifiInfo.weburl;
						scannedWifiInfo.placeType = matchedWifiInfo.placeType;
						scannedWifiInfo.timedescription = matchedWifiInfo.timedescription;
						scannedWifiInfo.washnum = matchedWifiInfo.washnum;
						scannedWifiInfo.lastUserTime = matchedWifiInfo.lastUserTime;
					}
					seenSsids.put(scannedWifiInfo.ssid,
							scannedWifiInfo.ssid);
				}

				// Stable sorts: net type decides the order and level breaks ties.
				Collections.sort(nearbyList, new WifiLevelComparator());
				Collections.sort(nearbyList, new WifiNetTypeComparator());

				if (connectedWifiInfo != null) {
					// The connected or connecting entry is put at index 0, ahead of the sorted
					// order.
					nearbyList.add(0, connectedWifiInfo);
				}

			}

		}
		return nearbyList;
	}

	public final WifiInfo getConnectionInfo() {
		WifiInfo connectionInfo = null;
		// Returns null when no WifiManager has been set, rather than fetching one.
		if (wifiManager != null) {
			connectionInfo = wifiManager.getConnectionInfo();
		}
		return connectionInfo;
	}

	// removes open networks that are neither the app's own hotspots nor currently connected
	public final void cleanUpConfigurations() {
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				// NONE key management without the OPEN auth bit selects open configs;
				// createConfiguration's WEP case sets both, so such WEP configs are kept.
				if ((config.allowedKeyManagement.get(0))
						&& (!config.allowedAuthAlgorithms.get(0))) {
					String configSsid = config.SSID;
					boolean isRenbedex = false;
					if ((configSsid != null) && (configSsid.contains("@"))) {
						// The same second-field test as isRenbedexNetwork, run on the config SSID
						// with its quotes removed.
						String[] parts = configSsid.replaceAll("\"", "").split("@");
						if ((parts.length > 1)
								&& (parts[1].equalsIgnoreCase("renbedex"))) {
							isRenbedex = true;
						}
					}
					// Connection info is read again for each config; the connected config is never
					// removed.
					WifiInfo info = wifiManager.getConnectionInfo();
					if ((!isRenbedex)
							&& (info == null || info.getNetworkId() != config.networkId)) {
						wifiManager.removeNetwork(config.networkId);
					}

				}

			}

			// Persists the removals; runs whenever the system returns a list, even if nothing was
			// removed.
			wifiManager.saveConfiguration();
		}
	}
}
