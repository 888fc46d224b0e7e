/*
 * Holds process-wide mutable settings and session state as public static fields, read and written
 * directly from anywhere in the app. It also holds the string resource ids that make up several
 * fixed popup menus. The check-in score list is the only value with logic: it is cached as a split
 * array, loaded lazily from preferences on first read, and written through to preferences on every
 * set.
 */
package com.renbedex.wifiunion.comm;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.base.util.WifiListReceiver;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.model.Member;
import com.renbedex.wifiunion.model.WifiInfoModel;

import java.util.ArrayList;
import java.util.HashMap;

public final class AppConfig {
	public static String packageName = "";
	public static String versionName = "";
	public static String serverVersion = "";
	public static String apkUrl = "";
	public static String testServerVersion = "";
	public static String testApkUrl = "";
	public static String passwordDefaultUrl = "";
	public static String passwordSsidUrl = "";
	public static String sensitiveWords = "";
	/**
	 * Pipe-separated check-in scores; this default is also applied whenever an empty value is set.
	 */
	public static String qiandaoScoreList = "5|10|15|20|25|30|50";
	public static String channelName = "yingyongbao";
	public static String marketName = "yingyongbao";
	public static String welcomeVersion = "2";
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static int statusBarHeight = 0;
	public static float screenDensity = 0.0f;
	public static String dataDir = "";
	public static String pushUserId = "";
	public static int wifiState = -1;
	public static WifiListReceiver wifiReceiver = null;
	public static String lastUrl = null;
	/**
	 * Null until a member is set; WechatListLoader dereferences it when building a request.
	 */
	public static Member currentMember = null;
	public static ArrayList<WifiInfoModel> wifiList = new ArrayList<WifiInfoModel>();
	public static HashMap<String, String> sharedParams = new HashMap<String, String>();

	/**
	 * Key passed to CryptoUtil for both the request payload and the reply message in
	 * WechatListLoader.
	 */
	public static String desKey = "";
	public static String cryptoKey = "";
	public static String signingFingerprint = "49:F2:74:80:B3:78:8A:4A:10:66:A0:05:23:EF:63:0B";
	public static String appName = "HotspotApp";
	public static String lastVersion = "1";
	public static String serverTime = null;
	public static String status = "0";
	public static BDLocation location = null;
	/** captive-portal gateway address of the carrier hotspots (setting wifiunion.gateway) */
	public static String gatewayHost = System.getProperty("wifiunion.gateway", "10.8.0.1");

	/**
	 * Menu arrays hold string resource ids in display order; all but perfectWifiItems end with the
	 * cancel entry.
	 */
	public static int[] mainMenuItems = { R.string.wifi_detail,
			R.string.connect_to_net, R.string.share_to_net, R.string.cancel };

	public static int[] wifiItemMenu = { R.string.wifi_detail,
			R.string.lookwifipass, R.string.auto_connect, R.string.cancel };

	public static int[] connectMenuItems = { R.string.wifi_detail,
			R.string.connect_to_net, R.string.cancel };

	public static int[] passMenuItems = { R.string.lookpass_item_wifi,
			R.string.lookpass_item_pass, R.string.lookpass_item_wifianpass,
			R.string.lookpass_item_delete, R.string.cancel };

	public static int[] lookPassMenu = { R.string.lookpass_item_wifi,
			R.string.lookpass_item_pass, R.string.lookpass_item_wifianpass,
			R.string.cancel };

	public static int[] messageMenuItems = { R.string.message_mark,
			R.string.message_delete, R.string.cancel };
	public static int[] perfectWifiItems = { R.string.perfectwifi_a,
			R.string.perfectwifi_b, R.string.perfectwifi_c,
			R.string.perfectwifi_d, R.string.perfectwifi_e,
			R.string.perfectwifi_f, R.string.perfectwifi_m,
			R.string.perfectwifi_n, R.string.perfectwifi_h,
			R.string.perfectwifi_i, R.string.perfectwifi_j,
			R.string.perfectwifi_o, R.string.perfectwifi_k,
			R.string.perfectwifi_l, R.string.perfectwifi_g, };

	/**
	 * Cache of qiandaoScoreList split on the pipe; null means it has not been loaded yet.
	 */
	private static String[] qiandaoScoreArray = null;

	public static void setQiandaoScores(String params) {
		if (TextUtils.isEmpty(params))
			qiandaoScoreList = "5|10|15|20|25|30|50";
		else 
			qiandaoScoreList = params;
		// The raw argument is persisted, not the fallback, so an empty value stays empty in
		// preferences and the default is reapplied on each load.
		PreferenceUtil.putPreference("qiandaoScores", params);
		// split takes a regex, so the pipe must be escaped; "5|10|15" yields ["5","10","15"].
		qiandaoScoreArray = qiandaoScoreList.split("\\|");
	}
	
	public static String[] getQiandaoScores() {
		// The first call loads from preferences, and an empty stored value falls back to the
		// default list.
		if (qiandaoScoreArray == null)
			setQiandaoScores(PreferenceUtil.getPreference("qiandaoScores"));

		return qiandaoScoreArray;
	}

	public static String sessionNote = "";
	public static String sessionTag = "";

}
