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

public final class WifiConnectionManager {
	private static WifiConnectionManager instance;
	private Context context;
	private WifiManager wifiManager;
	private List<List<WifiInfoModel>> wifiListGroups;
	private List<WifiInfoModel> allScanWifiList;
	private Map<String, Object> resultMap;
	private List<WifiInfoModel> unsavedWifiList;
	private List<WifiInfoModel> savedWifiList;
	private List<WifiConfiguration> configuredNetworks;
	/**
	 * Keyed by the raw scan SSID and reset on each scanWifiList call.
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
	 * Checked in the order WEP, PSK, EAP, so a network advertising both PSK and EAP gets 2; 0
	 * means none of the three appear.
	 */
	private static int getSecurityType(ScanResult scanResult) {
		int i = 0;
		if (scanResult.capabilities.contains("WEP"))
			i = 1;
		else if (scanResult.capabilities.contains("PSK"))
			i = 2;
		else if (scanResult.capabilities.contains("EAP"))
			i = 3;
		return i;
	}

	/**
	 * Lazily created without locking; only scanWifiList and getNearbyWifiList are synchronized.
	 */
	public static WifiConnectionManager getInstance() {
		if (instance == null)
			instance = new WifiConnectionManager();
		return instance;
	}

	private WifiInfoModel buildCurrentWifiModel(WifiInfo localWifiInfo) {
		ArrayList localArrayList;
		try {
			localArrayList = PreferenceUtil.getShareWifiList();
		} catch (Exception ex) {
			localArrayList = null;
			ex.printStackTrace();
		}

		if ((localArrayList != null) && (localArrayList.size() > 0)) {
			Iterator localIterator = localArrayList.iterator();

			while (localIterator.hasNext()) {
				SaveWifiModel localSaveWifiModel = (SaveWifiModel) localIterator
						.next();
				if (localSaveWifiModel.a_ssid.equals(stripQuotes(localWifiInfo.getSSID()))) {
					WifiInfoModel localWifiInfoModel = new WifiInfoModel();
					WifiInfoModel localWifiInfoModel1 = PreferenceUtil
							.toWifiInfoModel(localSaveWifiModel);

					return localWifiInfoModel1;
				}

			}

		}

		WifiInfoModel localWifiInfoModel2 = new WifiInfoModel();
		localWifiInfoModel2.ssid = stripQuotes(localWifiInfo.getSSID());
		localWifiInfoModel2.routeMac = localWifiInfo.getBSSID();
		// maps RSSI between -100 and -55 dBm to a 0..100 signal level
		int j = localWifiInfo.getRssi();
		if (j <= -100) {
			localWifiInfoModel2.wifiLevel = 0;
		} else if (j >= -55) {
			localWifiInfoModel2.wifiLevel = 100;
		} else {
			// Linear scale where -100 dBm gives 0 and -55 dBm gives 100, e.g. -70 dBm gives 100 *
			// 30 / 45 = 66.67, truncated to 66.
			localWifiInfoModel2.wifiLevel = (int) ((100.0F * (100 + j)) / 45.0F);
		}

		// The loop does not break, so the last scan result with this SSID sets the security type.
		List<ScanResult> localList = wifiManager.getScanResults();
		for (int i = 0; i < localList.size(); i++) {
			ScanResult localScanResult = (ScanResult) localList.get(i);
			String str = stripQuotes(localScanResult.SSID);
			if (localWifiInfoModel2.ssid.equals(str))
				localWifiInfoModel2.wifiSecurityType = getSecurityType(localScanResult);
		}

		WifiInfoModel localWifiInfoModel3 = null;
		// Matched by SSID; the first hit in the map's iteration order wins.
		Iterator iterator = WifiCloudClient.pendingWifis.keySet().iterator();
		while (iterator.hasNext()) {
			String str = (String) iterator.next();
			WifiInfoModel candidate = (WifiInfoModel) WifiCloudClient.pendingWifis
					.get(str);
			if (candidate.ssid.equals(localWifiInfoModel2.ssid)) {
				localWifiInfoModel3 = candidate;
				break;
			}
		}

		if (localWifiInfoModel3 != null) {
			if ((localWifiInfoModel3.description == null)
					|| (localWifiInfoModel3.description.equals("")))
				localWifiInfoModel2.description = "已解锁";
			else {
				localWifiInfoModel2.description = localWifiInfoModel3.description;
			}

			// Cloud data overrides the level computed from RSSI.
			localWifiInfoModel2.wifiLevel = localWifiInfoModel3.wifiLevel;
			localWifiInfoModel2.netType = localWifiInfoModel3.netType;
			localWifiInfoModel2.passwd = localWifiInfoModel3.passwd;
			localWifiInfoModel2.weburl = localWifiInfoModel3.weburl;
			localWifiInfoModel2.placeType = localWifiInfoModel3.placeType;
			localWifiInfoModel2.timedescription = localWifiInfoModel3.timedescription;
			localWifiInfoModel2.washnum = localWifiInfoModel3.washnum;
			localWifiInfoModel2.lastUserTime = localWifiInfoModel3.lastUserTime;
		}

		// authType is 1 for secured networks and 2 for open ones. For open networks, netType and
		// description come from the SSID, carrier names first, then RenbeDex.
		int j1 = 1;
		if (localWifiInfoModel2.wifiSecurityType == 0)
			if (isCmccNetwork(localWifiInfoModel2)) {
				localWifiInfoModel2.netType = 5;
				localWifiInfoModel2.description = "中国移动";
				j1 = 2;
			} else if (localWifiInfoModel2.ssid
					.equalsIgnoreCase("ChinaUnicom")) {
				localWifiInfoModel2.netType = 6;
				localWifiInfoModel2.description = "中国联通";
				j1 = 2;
			} else if ((localWifiInfoModel2.ssid.equalsIgnoreCase("ChinaNet"))
					|| (localWifiInfoModel2.ssid
							.equalsIgnoreCase("ChinaNet-edu"))) {
				localWifiInfoModel2.netType = 4;
				localWifiInfoModel2.description = "中国电信";
				j1 = 2;
			} else if (isRenbedexNetwork(localWifiInfoModel2)) {
				localWifiInfoModel2.netType = 3;
				localWifiInfoModel2.description = "WiFree自建";
				j1 = 2;
			} else {
				localWifiInfoModel2.netType = 0;
				localWifiInfoModel2.description = "无密码，但可能需要页面登录";
				j1 = 2;
			}

		localWifiInfoModel2.authType = j1;
		return localWifiInfoModel2;
	}

	/**
	 * supplicantState must not be null. listener and paramWifiInfo may be null. The listener's
	 * OnInactive is called only for DORMANT, INACTIVE, INVALID and UNINITIALIZED.
	 */
	public static String getStateDescription(String ssid,
			WifiStateListener listener,
			SupplicantState supplicantState, WifiInfo paramWifiInfo) {
		String status = "";
		if (supplicantState == SupplicantState.ASSOCIATED)
			status = "关联ap成功";
		else if (supplicantState.toString().equals("AUTHENTICATING"))
			status = "正在进行身份验证";
		else if (supplicantState == SupplicantState.ASSOCIATING)
			status = "正在关联路由";
		else if (supplicantState == SupplicantState.COMPLETED) {
			// COMPLETED with IP address 0 means authentication finished but no address has been
			// assigned yet.
			int i = 0;
			if (paramWifiInfo != null) {
				try {
					i = paramWifiInfo.getIpAddress();
				} catch (ClassCastException localClassCastException) {
				}
			}
			if (i != 0)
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
	private static boolean containsSameSsid(List<WifiInfoModel> paramList,
			WifiInfoModel paramWifiInfoModel) {
		// Compares SSIDs only, so two BSSIDs of one network count as the same entry. Every
		// element's ssid must be non-null.
		if (paramList.size() > 0) {
			Iterator localIterator = paramList.iterator();
			while (localIterator.hasNext()) {
				WifiInfoModel localWifiInfoModel = (WifiInfoModel) localIterator
						.next();
				if (localWifiInfoModel.ssid.equals(paramWifiInfoModel.ssid)) {
					return true;
				}

			}

		}

		return false;
	}

	private static boolean isCmccNetwork(WifiInfoModel paramWifiInfoModel) {
		return (paramWifiInfoModel.ssid.equalsIgnoreCase("CMCC"))
				|| (paramWifiInfoModel.ssid.equalsIgnoreCase("CMCC-WEB"))
				|| (paramWifiInfoModel.ssid.equalsIgnoreCase("CMCC-edu"));
	}

	private static String stripQuotes(String paramString) {
		String str = paramString;
		// Removes the first and last character only when the string starts with a quote and is
		// longer than 2, e.g. "\"Home\"" becomes "Home"; a bare quote pair is returned unchanged.
		if ((paramString.startsWith("\"")) && (paramString.length() > 2)) {
			str = paramString.substring(1, -1 + paramString.length());
		}
		return str;
	}

	/**
	 * Configured SSIDs are stored quoted, so pass the bare name.
	 */
	public final WifiConfiguration findConfiguration(String paramString) {
		List<WifiConfiguration> localList = wifiManager.getConfiguredNetworks();
		if (localList != null)
			for (WifiConfiguration localWifiConfiguration : localList)
				if (localWifiConfiguration.SSID.equals("\"" + paramString
						+ "\""))
					return localWifiConfiguration;

		return null;
	}

	private boolean connectScannedNetwork(int paramInt, String paramString) {
		boolean bool = false;
		// paramInt indexes configuredNetworks, which is filled only by scanWifiList or
		// getNearbyWifiList.
		if (paramInt < configuredNetworks.size()) {
			List<ScanResult> localList = wifiManager.getScanResults();
			for (int i = 0; i < localList.size(); i++)
				if (((ScanResult) localList.get(i)).SSID.equals(paramString)) {
					bool = wifiManager.enableNetwork(
							((WifiConfiguration) configuredNetworks
									.get(paramInt)).networkId, true);
					break;
				}
		}
		return bool;
	}

	// networks named "<name>@renbedex" are the app's own hotspots
	private static boolean isRenbedexNetwork(WifiInfoModel model) {
		if ((model != null) && (model.ssid != null)
				&& (model.ssid.contains("@"))) {
			// Side effect: for any SSID containing "@", all double quotes are removed from
			// model.ssid, even when the result is false.
			model.ssid = model.ssid.replaceAll("\"", "");
			// Only the second "@" field is checked: "shop@renbedex" matches, "a@b@renbedex" does not.
			String[] arrayOfString = model.ssid.split("@");
			if (arrayOfString.length > 1) {
				if (arrayOfString[1].equalsIgnoreCase("renbedex")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Any existing system config with the same SSID is removed here, before the new one is added.
	 * securityType uses the values from getSecurityType; any other value leaves key management
	 * empty.
	 */
	public final WifiConfiguration createConfiguration(String ssid,
			String pwd, int securityType) {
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
			// Bit indices follow WifiConfiguration.KeyMgmt (0 NONE, 1 WPA_PSK, 2 WPA_EAP, 3
			// IEEE8021X) and AuthAlgorithm (0 OPEN, 1 SHARED).
			config.allowedKeyManagement.set(0);
			break;
		case 1:
			config.allowedKeyManagement.set(0);
			config.allowedAuthAlgorithms.set(0);
			config.allowedAuthAlgorithms.set(1);
			if (pwd.length() != 0) {
				int length = pwd.length();
				// Hex keys of 10, 26 or 58 digits go in unquoted as raw WEP keys; any other
				// password is quoted and treated as ASCII. pwd must be non-null for types 1 and 2.
				if (((length == 10) || (length == 26) || (length == 58))
						&& (pwd.matches("[0-9A-Fa-f]*")))
					config.wepKeys[0] = pwd;
				else {
					config.wepKeys[0] = "\"" + pwd + "\"";
				}

			}

			break;
		case 2:
			config.allowedKeyManagement.set(1);
			if (pwd.length() != 0) {
				// Exactly 64 hex digits is a raw PSK; anything else is quoted as a passphrase.
				if (pwd.matches("[0-9A-Fa-f]{64}")) {
					config.preSharedKey = pwd;
				} else {
					config.preSharedKey = "\"" + pwd + "\"";
				}
			}

			break;
		case 3:
			config.allowedKeyManagement.set(2);
			config.allowedKeyManagement.set(3);
			break;
		}

		return config;
	}

	public final void setContext(Context paramContext) {
		context = paramContext;
		// "wifi" is the value of Context.WIFI_SERVICE.
		wifiManager = ((WifiManager) context.getSystemService("wifi"));
	}

	/**
	 * Acts only when some network is connected (id != -1), and that network is always disabled and
	 * disconnected. The model's config is removed only for open networks with netType 0, 4, 5 or
	 * 6; RenbeDex networks (3) stay configured. Requires wifiManager to be set.
	 */
	public final void disconnectAndForget(WifiInfoModel paramWifiInfoModel) {
		if (paramWifiInfoModel != null) {
			WifiManager locaWifiManager = wifiManager;
			WifiInfo localWifiInfo = null;
			if (locaWifiManager != null) {
				localWifiInfo = wifiManager.getConnectionInfo();
			}
			int i = localWifiInfo != null ? localWifiInfo.getNetworkId() : -1;
			if (i != -1) {
				if (i != -1) {
					wifiManager.disableNetwork(i);
					wifiManager.disconnect();
				}

				WifiConfiguration localWifiConfiguration = findConfiguration(paramWifiInfoModel.ssid);
				if ((localWifiConfiguration != null)
						&& (localWifiConfiguration.networkId != -1)) {
					wifiManager.disableNetwork(localWifiConfiguration.networkId);
					if (paramWifiInfoModel.wifiSecurityType == 0)
						if ((paramWifiInfoModel.netType == 0)
								|| (paramWifiInfoModel.netType == 4)
								|| (paramWifiInfoModel.netType == 5)
								|| (paramWifiInfoModel.netType == 6)) {
							wifiManager
									.removeNetwork(localWifiConfiguration.networkId);
							wifiManager.saveConfiguration();
						}
				}
			}
		}
	}

	/**
	 * The network is added only if its SSID is in the current scan. paramWifiConfiguration.SSID
	 * must be quoted, as createConfiguration sets it.
	 */
	public final boolean addAndEnableNetwork(
			WifiConfiguration paramWifiConfiguration) {
		boolean bool = false;
		List localList = wifiManager.getScanResults();
		for (int i = 0; i < localList.size(); i++)
			if (("\"" + ((ScanResult) localList.get(i)).SSID + "\"")
					.equals(paramWifiConfiguration.SSID)) {
				int j = wifiManager.addNetwork(paramWifiConfiguration);
				if (j != -1)
					bool = wifiManager.enableNetwork(j, true);
				break;
			}
		return bool;
	}

	public final boolean connectNetwork(String paramString) {
		boolean bool1 = false;
		WifiConfiguration localWifiConfiguration = null;
		if (configuredNetworks == null)
			configuredNetworks = wifiManager.getConfiguredNetworks();
		for (int i = 0; configuredNetworks != null && i < configuredNetworks.size(); i++) {
			localWifiConfiguration = (WifiConfiguration) configuredNetworks
					.get(i);
			// Accepts a configured SSID stored either quoted or bare; the first match is used.
			if ((localWifiConfiguration.SSID.equals("\"" + paramString + "\""))
					|| (localWifiConfiguration.SSID.equals(paramString))) {
				bool1 = connectScannedNetwork(i, paramString);
				break;
			}
		}
		return bool1;
	}

	/**
	 * Context fallback order: the set context, then the application context, then the service
	 * instance.
	 */
	public final WifiManager getWifiManager() {
		if (context == null)
			context = RenbedexApplication.applicationContext;
		if (context == null)
			context = InvokeService.instance;
		if (wifiManager == null) {
			wifiManager = (WifiManager) context.getSystemService("wifi");
		}
		return wifiManager;
	}

	/**
	 * The same map and lists are cleared and refilled on every call, so a map returned earlier
	 * changes with later scans. Returns null when there are no scan results, after everything has
	 * been cleared.
	 */
	public final synchronized Map<String, Object> scanWifiList() {
		this.resultMap.clear();
		this.wifiListGroups.clear();
		this.allScanWifiList.clear();
		this.savedWifiList.clear();
		this.unsavedWifiList.clear();
		this.lastSeenWifiMap.clear();
		this.configuredNetworks = this.wifiManager.getConfiguredNetworks();
		List<ScanResult> localList = this.wifiManager.getScanResults();
		if ((localList == null) || (localList.size() == 0))
			return null;

		WifiInfoModel localWifiInfoModel1 = null;
		WifiInfo localWifiInfo = this.wifiManager.getConnectionInfo();
		String str1 = WifiListReceiver.getSsid(localWifiInfo);
		Iterator localIterator1 = localList.iterator();
		ScanResult localScanResult;
		while (localIterator1.hasNext()) {
			localScanResult = (ScanResult) localIterator1.next();
			// Entries with a null, blank or "0x" SSID are skipped.
			if (localScanResult.SSID == null)
				continue;
			if ((localScanResult.SSID.trim().equals(""))
					|| (localScanResult.SSID.equals("0x"))) {
				continue;
			}
			WifiInfoModel localWifiInfoModel2 = new WifiInfoModel();
			localWifiInfoModel2.ssid = localScanResult.SSID;
			localWifiInfoModel2.routeMac = localScanResult.BSSID;
			int j;
			if (localScanResult.level <= -100) {
				j = 0;

			} else if (localScanResult.level >= -55) {
				j = 100;

			} else {
				j = (int) (100.0F * (100 + localScanResult.level) / 45.0F);

			}

			localWifiInfoModel2.wifiLevel = j;
			localWifiInfoModel2.wifiSecurityType = getSecurityType(localScanResult);
			// Cloud data is looked up by BSSID here; buildCurrentWifiModel looks it up by SSID.
			if (WifiCloudClient.pendingWifis
					.containsKey(localWifiInfoModel2.routeMac)) {
				WifiInfoModel localWifiInfoModel3 = null;
				localWifiInfoModel3 = (WifiInfoModel) WifiCloudClient.pendingWifis
						.get(localWifiInfoModel2.routeMac);
				if ((localWifiInfoModel3.description == null)
						|| (localWifiInfoModel3.description.equals("")))
					localWifiInfoModel2.description = "已解锁";
				else {
					localWifiInfoModel2.description = localWifiInfoModel3.description;
				}

				localWifiInfoModel2.netType = localWifiInfoModel3.netType;
				localWifiInfoModel2.passwd = localWifiInfoModel3.passwd;
				localWifiInfoModel2.weburl = localWifiInfoModel3.weburl;
				localWifiInfoModel2.placeType = localWifiInfoModel3.placeType;
				localWifiInfoModel2.timedescription = localWifiInfoModel3.timedescription;
				localWifiInfoModel2.washnum = localWifiInfoModel3.washnum;
				localWifiInfoModel2.lastUserTime = localWifiInfoModel3.lastUserTime;
			}

			int i = 1;
			if (localWifiInfoModel2.wifiSecurityType == 0)
				if (isCmccNetwork(localWifiInfoModel2)) {
					localWifiInfoModel2.netType = 5;
					localWifiInfoModel2.description = "中国移动";
					i = 2;
				} else if (localWifiInfoModel2.ssid
						.equalsIgnoreCase("ChinaUnicom")) {
					localWifiInfoModel2.netType = 6;
					localWifiInfoModel2.description = "中国联通";
					i = 2;
				} else if ((localWifiInfoModel2.ssid
						.equalsIgnoreCase("ChinaNet"))
						|| (localWifiInfoModel2.ssid
								.equalsIgnoreCase("ChinaNet-edu"))) {
					localWifiInfoModel2.netType = 4;
					localWifiInfoModel2.description = "中国电信";
					i = 2;
				} else if (isRenbedexNetwork(localWifiInfoModel2)) {
					localWifiInfoModel2.netType = 3;
					localWifiInfoModel2.description = "WiFree自建";
					i = 2;
				} else {
					localWifiInfoModel2.netType = 0;
					localWifiInfoModel2.description = "无密码，但可能需要页面登录";
					i = 2;
				}

			localWifiInfoModel2.authType = i;
			this.allScanWifiList.add(localWifiInfoModel2);
			// The connected network is matched by BSSID. It goes only into "currentWifi" and never
			// into the saved or unsaved lists.
			if ((localWifiInfo != null)
					&& (localWifiInfo.getBSSID() != null)
					&& (localWifiInfo.getBSSID().equals(localWifiInfoModel2.routeMac))) {
				localWifiInfoModel1 = localWifiInfoModel2;
				localWifiInfoModel1.wifiStatus = getStateDescription(null,
						null, localWifiInfo.getSupplicantState(), localWifiInfo);

				if ("已解锁".equals(localWifiInfoModel1.description)) {
					localWifiInfoModel1.description = "已保存";
				}

				this.resultMap.put("currentWifi", localWifiInfoModel1);

				this.lastSeenWifiMap.put(localScanResult.SSID,
						localWifiInfoModel1);
				if (containsSameSsid(this.unsavedWifiList, localWifiInfoModel1)) {
					this.unsavedWifiList.remove(localWifiInfoModel1);
				}

				if (containsSameSsid(this.savedWifiList, localWifiInfoModel1)) {
					this.savedWifiList.remove(localWifiInfoModel1);
				}

			} else {
				// The same SSID can appear once per BSSID. A later entry is dropped when the one
				// already seen has a higher level, or when the SSID is the connected one. Example:
				// first -60 dBm (88), then -80 dBm (44): the second is skipped; a stronger later
				// entry replaces the earlier one.
				if (this.lastSeenWifiMap.containsKey(localScanResult.SSID)) {
					int k = ((WifiInfoModel) this.lastSeenWifiMap
							.get(localScanResult.SSID)).wifiLevel;
					int m;
					if (localScanResult.level <= -100) {
						m = 0;
					} else {
						if (localScanResult.level >= -55)
							m = 100;
						else {
							m = (int) (100.0F * (100 + localScanResult.level) / 45.0F);
						}

					}

					if ((k > m)
							|| ((str1 != null) && (str1
									.equals(localWifiInfoModel2.ssid)))) {
						continue;
					}
					// the stronger later BSSID replaces the entry listed for this SSID
					this.savedWifiList.remove(this.lastSeenWifiMap.get(localScanResult.SSID));
					this.unsavedWifiList.remove(this.lastSeenWifiMap.get(localScanResult.SSID));

					// Secured networks with netType 0 go to the saved list only if the system
					// holds a config for them. Open ones go to unsaved. Any nonzero netType
					// (carrier, RenbeDex or cloud data) is listed as saved.
					if (localWifiInfoModel2.netType == 0) {
						if (localWifiInfoModel2.wifiSecurityType != 0)
							if (findConfiguration(localWifiInfoModel2.ssid) != null) {
								localWifiInfoModel2.description = "已保存";
								if (!containsSameSsid(this.savedWifiList,
										localWifiInfoModel2)) {
									this.savedWifiList.add(localWifiInfoModel2);
								}

							} else {
								localWifiInfoModel2.description = "未保存";
								if (!containsSameSsid(this.unsavedWifiList,
										localWifiInfoModel2))
									this.unsavedWifiList.add(localWifiInfoModel2);
							}
						else if (!containsSameSsid(this.unsavedWifiList,
								localWifiInfoModel2)) {
							this.unsavedWifiList.add(localWifiInfoModel2);
						}

					} else if (!containsSameSsid(this.savedWifiList,
							localWifiInfoModel2)) {
						this.savedWifiList.add(localWifiInfoModel2);
					}
				} else {
					if (localWifiInfoModel2.netType == 0) {
						if (localWifiInfoModel2.wifiSecurityType != 0) {
							if (findConfiguration(localWifiInfoModel2.ssid) != null) {
								localWifiInfoModel2.description = "已保存";
								if (!containsSameSsid(this.savedWifiList,
										localWifiInfoModel2))
									this.savedWifiList.add(localWifiInfoModel2);
							} else {
								localWifiInfoModel2.description = "未保存";

								if (!containsSameSsid(this.unsavedWifiList,
										localWifiInfoModel2))
									this.unsavedWifiList.add(localWifiInfoModel2);
							}

						} else if (!containsSameSsid(this.unsavedWifiList,
								localWifiInfoModel2))
							this.unsavedWifiList.add(localWifiInfoModel2);
					} else if (!containsSameSsid(this.savedWifiList,
							localWifiInfoModel2)) {
						this.savedWifiList.add(localWifiInfoModel2);
					}
				}

				this.lastSeenWifiMap.put(localScanResult.SSID,
						localWifiInfoModel2);
			}

		}

		// Fallback used only while associating: the connected BSSID was not in the scan, so the
		// model is built from WifiInfo.
		if ((localWifiInfoModel1 == null) && (localWifiInfo != null)
				&& (!TextUtils.isEmpty(localWifiInfo.getSSID()))
				&& (localWifiInfo.getSupplicantState() == SupplicantState.ASSOCIATING)) {
			localWifiInfoModel1 = buildCurrentWifiModel(localWifiInfo);
			localWifiInfoModel1.wifiStatus = getStateDescription(null, null,
					localWifiInfo.getSupplicantState(), localWifiInfo);

			if ("已解锁".equals(localWifiInfoModel1.description)) {
				localWifiInfoModel1.description = "已保存";
			}

			this.resultMap.put("currentWifi", localWifiInfoModel1);

		}

		// An empty group gets a placeholder model (netType 0 for unsaved, 1 for saved), so neither
		// list is ever empty.
		if (this.unsavedWifiList.size() > 0) {
			Collections.sort(this.unsavedWifiList, new WifiLevelComparator());
		} else {
			WifiInfoModel localWifiInfoModel4 = new WifiInfoModel();
			localWifiInfoModel4.netType = 0;
			this.unsavedWifiList.add(localWifiInfoModel4);
		}

		if (this.savedWifiList.size() > 0) {
			// Collections.sort is stable, so the last sort decides the order: by level first, then
			// description on ties, then security type.
			Collections.sort(this.savedWifiList, new WifiSecurityComparator());
			Collections.sort(this.savedWifiList, new WifiDescriptionComparator());
			Collections.sort(this.savedWifiList, new WifiLevelComparator());
		} else {
			WifiInfoModel localWifiInfoModel5 = new WifiInfoModel();
			localWifiInfoModel5.netType = 1;
			this.savedWifiList.add(localWifiInfoModel5);
		}

		this.wifiListGroups.add(this.savedWifiList);
		this.wifiListGroups.add(this.unsavedWifiList);
		this.resultMap.put("wifiList", this.wifiListGroups);
		this.resultMap.put("allScanWifiList", this.allScanWifiList);
		return this.resultMap;
	}

	public final synchronized ArrayList<WifiInfoModel> getNearbyWifiList() {
		ArrayList localArrayList;
		this.configuredNetworks = this.wifiManager.getConfiguredNetworks();
		List<ScanResult> localList = this.wifiManager.getScanResults();
		if (localList == null)
			localArrayList = null;
		else {
			if (localList.size() == 0) {
				localArrayList = null;
			} else {
				localArrayList = new ArrayList<>();
				HashMap<String, String> localHashMap = new HashMap<>();
				WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
				String ssIsID = null;
				if ((wifiInfo != null) && (wifiInfo.getSSID() != null)
						&& (!wifiInfo.getSSID().equals(""))) {
					if ((wifiInfo.getSSID().startsWith("\""))
							&& (wifiInfo.getSSID().length() > 2)) {
						ssIsID = wifiInfo.getSSID().substring(1,
								-1 + wifiInfo.getSSID().length());
					} else {
						ssIsID = wifiInfo.getSSID();
					}
				}
				WifiInfoModel currentWifiInfo = null;
				// The first entry of AppConfig.wifiList counts as in progress only if its status
				// is "正在连接". It is then matched to scan results by BSSID.
				if ((AppConfig.wifiList != null)
						&& (AppConfig.wifiList.size() > 0)
						&& ((AppConfig.wifiList.get(0)).wifiStatus
								.equals("正在连接"))) {
					currentWifiInfo = (WifiInfoModel) AppConfig.wifiList.get(0);
				}

				WifiInfoModel connectedWifiInfo = null;
				for (ScanResult scanResult : localList) {
					// skip hidden networks without an SSID
					if ((scanResult.SSID == null) || (scanResult.SSID.equals("")))
						continue;
					// Only the first scan result for each SSID is kept, not the strongest.
					if (localHashMap.containsKey(scanResult.SSID)) {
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
					if ((ssIsID != null) && (ssIsID.equals(scannedWifiInfo.ssid))) {
						SupplicantState supplicantState = wifiInfo
								.getSupplicantState();
						int i = 0;
						if (supplicantState == SupplicantState.COMPLETED) {
							i = 0;
							if (wifiInfo != null)
								i = wifiInfo.getIpAddress();
							if (i != 0)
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
						connectedWifiInfo = scannedWifiInfo;
						connectedWifiInfo.wifiStatus = "正在连接";
					} else {
						localArrayList.add(scannedWifiInfo);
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
						WifiInfoModel matchedWifiInfo = (WifiInfoModel) WifiCloudClient.pendingWifis
								.get(scannedWifiInfo.routeMac);
						// A cloud description of "其他" is shown as empty.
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
					localHashMap.put(scannedWifiInfo.ssid,
							scannedWifiInfo.ssid);
				}

				// Stable sorts, so the list ends up ordered by net type, with signal level
				// breaking ties.
				Collections.sort(localArrayList, new WifiLevelComparator());
				Collections.sort(localArrayList, new WifiNetTypeComparator());

				if (connectedWifiInfo != null) {
					// The connected or connecting network always goes first, after sorting.
					localArrayList.add(0, connectedWifiInfo);
				}

			}

		}
		return localArrayList;
	}

	public final WifiInfo getConnectionInfo() {
		WifiInfo connectionInfo = null;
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
				// Removes configs with key management NONE and no OPEN auth algorithm. Open
				// configs from createConfiguration (type 0) match and are removed. WEP configs set
				// OPEN and are kept.
				if ((config.allowedKeyManagement.get(0))
						&& (!config.allowedAuthAlgorithms.get(0))) {
					String configSsid = config.SSID;
					boolean isRenbedex = false;
					if ((configSsid != null) && (configSsid.contains("@"))) {
						String[] parts = configSsid.replaceAll("\"", "").split("@");
						if ((parts.length > 1)
								&& (parts[1].equalsIgnoreCase("renbedex"))) {
							isRenbedex = true;
						}
					}
					// The network currently in use is matched by networkId and kept. The removals
					// are persisted by the single saveConfiguration call after the loop.
					WifiInfo info = wifiManager.getConnectionInfo();
					if ((!isRenbedex)
							&& (info == null || info.getNetworkId() != config.networkId)) {
						wifiManager.removeNetwork(config.networkId);
					}

				}

			}

			wifiManager.saveConfiguration();
		}
	}
}
