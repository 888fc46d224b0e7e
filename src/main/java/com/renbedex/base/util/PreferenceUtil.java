/*
 * Collects app-wide helpers that share one lazily opened preferences file, a cached MAC address
 * and AppConfig statics: the sign and invite day checks, the saved login member, the Wi-Fi tables
 * kept through DbHelper and ObjectStore, request parameters with a server timestamp and token,
 * connectivity probes, device identifiers and coordinate conversion. Each preference method opens
 * the file itself if no earlier call did, so any of them may come first, but all need
 * RenbedexApplication.applicationContext to be set. getMacAddress keeps its result both in memory
 * and in preferences. addCommonParams refreshes the AppConfig.serverTime that the day checks read.
 */
package com.renbedex.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.renbedex.RenbedexApplication;
import com.renbedex.base.cache.DbHelper;
import com.renbedex.base.cache.ObjectStore;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.WifiConnectionManager;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.model.Member;
import com.renbedex.wifiunion.model.SaveWifiModel;
import com.renbedex.wifiunion.model.UserInputWifiModel;
import com.renbedex.wifiunion.model.WiFiUnionSignature;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.api.ServerTimeClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

/**
 * All state is static, so the preferences handle and the in-memory MAC are shared by every caller
 * in the process.
 */
public final class PreferenceUtil {
	/**
	 * "000000000000" means not resolved yet; see getMacAddress.
	 */
	private static String macAddress="000000000000";
	/**
	 * generateRandomMac picks each of its six characters from this array with equal chance.
	 */
	private static char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e' };
	/**
	 * Created lazily by whichever method needs it first. MODE_MULTI_PROCESS makes values written
	 * by other processes get read again.
	 */
	public static SharedPreferences preferences = null;
	/**
	 * Compares the two dates as yyyy-MM-dd text in the default time zone, so 23:59 and 00:01 of
	 * the next day differ although they are two minutes apart. A new formatter on each call avoids
	 * sharing SimpleDateFormat, which is not thread-safe.
	 */
	@SuppressLint("SimpleDateFormat")
	private static boolean isSameDay(Date date1, Date date2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String s1 = sdf.format(date1);
		String s2 = sdf.format(date2);
		if (s1.equals(s2)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True only when the stored sign time and the last server timestamp fall on the same date. An
	 * empty value, a missing timestamp or unparsable millis all give false.
	 */
	public static boolean isSignedToday() {
		if (preferences == null) {
			preferences = RenbedexApplication.applicationContext.getSharedPreferences("renbedex", Context.MODE_MULTI_PROCESS);
		}
		// The value is expected to be decimal millisecond text, as the parse below requires.
		String signStr = preferences.getString("isSignStr", "");
		if (signStr != null && !signStr.equals("") && AppConfig.serverTime != null) {
			boolean isSameDay = false;
			try {
				isSameDay = isSameDay(new Date(Long.parseLong(AppConfig.serverTime)), new Date(Long.parseLong(signStr)));
			} catch (Exception ex) {

			}
			if (isSameDay) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * The flag is stored per code under "isInvite" plus the code, and it uses the same same-day
	 * rule as isSignedToday.
	 */
	public static boolean isInvited(String invistCode) {
		// For example, code "A7" reads the key "isInviteA7", and a null code reads "isInvitenull".
		String isInviteStr = "isInvite"+invistCode;
		if (preferences == null) {
			preferences = RenbedexApplication.applicationContext.getSharedPreferences("renbedex", Context.MODE_MULTI_PROCESS);
		}
		String inviteStr = preferences.getString(isInviteStr, "");
		if (!TextUtils.isEmpty(inviteStr) && AppConfig.serverTime != null) {
			boolean isSameDay = false;
			try {
				isSameDay = isSameDay(new Date(Long.parseLong(AppConfig.serverTime)), new Date(Long.parseLong(inviteStr)));
			} catch (Exception ex) {

			}
			if (isSameDay) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Any failure to decode or deserialize the stored member gives null, as an empty value does.
	 */
	public static Member loadLoginMember() {
		com.renbedex.wifiunion.model.Member member = null;
		try {
			// The value is the Base64 text that saveLoginMember writes, holding the
			// Java-serialized Member.
			String loginMember = DbHelper.getInstance().getSignValue("_loginMember");
			if (loginMember != null && !loginMember.equals(""))
				member = (com.renbedex.wifiunion.model.Member)ObjectSerializer.deserialize(ByteEncoder.decode(loginMember));
		} catch (Exception ex) {
		}
		return member;
	}

	public static void saveLoginMember(Member member) {
		// A null member is ignored, and the stored login is left unchanged.
		if (member != null) {
			// The stored text is Base64 of the Java serialization bytes, the form loadLoginMember
			// reverses; a member that fails to serialize becomes empty text and loads back as
			// null.
			String json = ByteEncoder.encode(ObjectSerializer.serialize(member));
			DbHelper.getInstance().putSignValue("_loginMember", json);
		}
	}
	
	public static void saveUnionRoute(WifiInfoModel routeinfo){
		// Deletes every _unionRoute row whose g_routeMac equals routeinfo.routeMac; no row is
		// written here.
		DbHelper.getInstance().deleteWhere("_unionRoute", "g_routeMac", routeinfo.routeMac);
	}
	
	public static void putPreference(String key,String value){
		if (preferences == null) {
			preferences = RenbedexApplication.applicationContext.getSharedPreferences("renbedex", Context.MODE_MULTI_PROCESS);
		}
		SharedPreferences.Editor editor = preferences.edit();
		// A null value removes the key, so a later getPreference returns "".
		editor.putString(key, value);
		// commit writes synchronously and blocks until the preference is on disk.
		editor.commit();
	}

	public static String getPreference(String key) {
		if (preferences == null) {
			preferences = RenbedexApplication.applicationContext.getSharedPreferences("renbedex", Context.MODE_MULTI_PROCESS);
		}
		// A missing key gives "", never null.
		return preferences.getString(key, "");
	}
	
	/** Clears every stored preference (database schema 1 upgrade). */
	public static void reset() {
		if (preferences == null) {
			preferences = RenbedexApplication.applicationContext.getSharedPreferences("renbedex", Context.MODE_MULTI_PROCESS);
		}
		// This also wipes unique_id and macaddress, so getUniqueId makes a new id afterward and
		// the MAC is resolved again. Resetting the in-memory copy is needed because getMacAddress
		// returns its cached value without checking preferences.
		preferences.edit().clear().commit();
		macAddress = "000000000000";
	}

	/** Run on the startup thread: resolves the MAC address early, since that may block. */
	public static void initOnStartup() {
		// The result is discarded; the point is that later callers such as addCommonParams find
		// the value already cached.
		getMacAddress();
	}

	/** An id made once for this installation and kept (names the visitor account "yk_" + id). */
	public static String getUniqueId() {
		// The id is the 32-character hex string from generateUuid; once stored, it is returned on
		// every call until reset clears preferences.
		String id = getPreference("unique_id");
		if (TextUtils.isEmpty(id)) {
			id = generateUuid();
			putPreference("unique_id", id);
		}
		return id;
	}

	/**
	 * The phone's device id; newer platforms refuse it to apps (SecurityException or null), then the
	 * Android id, else the installation id.
	 */
	@SuppressLint("MissingPermission")
	public static String getDeviceId() {
		String id = null;
		try {
			// A null telephonyManager or a refused call leaves id null, so the Android id is tried
			// next.
			if (RenbedexApplication.telephonyManager != null)
				id = RenbedexApplication.telephonyManager.getDeviceId();
		} catch (Exception e) {
			id = null;
		}
		if (TextUtils.isEmpty(id)) {
			try {
				id = Settings.Secure.getString(RenbedexApplication.applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				id = null;
			}
		}
		if (TextUtils.isEmpty(id))
			id = getUniqueId();
		return id;
	}

	/** The logged-in member's user id, "" when nobody is logged in. */
	public static String getUserId() {
		if (AppConfig.currentMember == null)
			return "";
		// The + "" turns the id into text; for example, userid 123 gives "123".
		return AppConfig.currentMember.getUserid() + "";
	}

	public static boolean isEmpty(String text) {
		// True for null and for ""; text made only of whitespace is not empty.
		return TextUtils.isEmpty(text);
	}

	public static void saveUserInputWifi(String ssid, String passwd, String routeMac) {
		UserInputWifiModel usermodel = new UserInputWifiModel();
		usermodel.a_ssid = ssid;
		usermodel.b_passwd = passwd;
		usermodel.c_routeMac = routeMac;
		// An empty e_isupload marks the entry as not uploaded; markUserInputUploaded sets it to
		// "0".
		usermodel.e_isupload = "";
		// The street address comes from the current location when one is known; otherwise d_place
		// stays unset.
		if (AppConfig.location != null && AppConfig.location.getAddrStr() != null) {
			usermodel.d_place = AppConfig.location.getAddrStr();
		}
		// Entries without a password are not stored. Deleting first keeps one row per route MAC.
		if (usermodel.b_passwd != null && !usermodel.b_passwd.equals("")) {
			DbHelper.getInstance().deleteWhere("_userInputWifiInfo", "c_routeMac", usermodel.c_routeMac);
			ObjectStore.getInstance().save("_userInputWifiInfo", usermodel);
		}
	}

	public static void saveUserInputRouteMac(String routeMac) {
		DbHelper.getInstance().deleteWhere("_userInputWifiInfo", "c_routeMac", routeMac);
	}

	public static String getUserInputPasswd(String q_mac) {
		// Reads the b_passwd column of the row whose c_routeMac matches q_mac.
		String userInputedPwd = DbHelper.getInstance().queryValue("_userInputWifiInfo", "c_routeMac", q_mac, "b_passwd");
		return userInputedPwd;
	}

	public static String getUserInputUpload(String q_mac) {
		String uploaded = DbHelper.getInstance().queryValue("_userInputWifiInfo", "c_routeMac", q_mac, "e_isupload");
		return uploaded;
	}

	public static void markUserInputUploaded(String q_mac) {
		// The SSID column is read only to learn whether a row for this MAC exists.
		String existed = DbHelper.getInstance().queryValue("_userInputWifiInfo", "c_routeMac", q_mac, "a_ssid");
		// Only an existing row with a non-empty SSID is marked.
		if (existed != null && !existed.equals("")) {
			// Stores "0" in e_isupload, the column that getUserInputUpload reads back.
			DbHelper.getInstance().updateValue("_userInputWifiInfo", "c_routeMac", q_mac, "e_isupload", "0");
		}
	}

	/**
	 * Below 100 rows, any row with the same route MAC is replaced. At 100 or more, every row of
	 * the page returned by loadPage is deleted first, and then the new entry is inserted.
	 */
	public static void cacheUnionRoute(WifiInfoModel device) {
		int count = DbHelper.getInstance().countRows("_unionRoute");
		int max = 100;
		if (count < max) {
			// Removing an older row with the same route MAC first keeps one row per MAC, so
			// caching a router again doesn't add to the count.
			DbHelper.getInstance().deleteWhere("_unionRoute", "g_routeMac", device.routeMac);
			SaveWifiModel model = toSaveWifiModel(device);
			ObjectStore.getInstance().save("_unionRoute", model);
		} else {
			// loadPage decides how many rows go. Each is deleted by route MAC, which also removes
			// any other row that shares that MAC, so the table can shrink by more than the page
			// before the insert.
			List<?> list = ObjectStore.getInstance().loadPage("_unionRoute", SaveWifiModel.class);
			for (Object o : list) {
				SaveWifiModel sm = (SaveWifiModel) o;
				DbHelper.getInstance().deleteWhere("_unionRoute", "g_routeMac", sm.g_routeMac);
			}
			SaveWifiModel model = toSaveWifiModel(device);
			ObjectStore.getInstance().save("_unionRoute", model);
		}

	}

	/**
	 * Uses the same 100-row limit and page eviction as cacheUnionRoute, but on the share table.
	 */
	public static void cacheShareWifi(WifiInfoModel device) {
		int count = DbHelper.getInstance().countRows("_shareWifiInfo");
		int max = 100;
		if (count < max) {
			DbHelper.getInstance().deleteWhere("_shareWifiInfo", "g_routeMac", device.routeMac);
			SaveWifiModel model = toSaveWifiModel(device);

			ObjectStore.getInstance().save("_shareWifiInfo", model);
		} else {
			List<?> list = ObjectStore.getInstance().loadPage("_shareWifiInfo", SaveWifiModel.class);
			for (Object o : list) {
				SaveWifiModel sm = (SaveWifiModel) o;
				DbHelper.getInstance().deleteWhere("_shareWifiInfo", "g_routeMac", sm.g_routeMac);
			}
			SaveWifiModel model = toSaveWifiModel(device);

			ObjectStore.getInstance().save("_shareWifiInfo", model);
		}

	}

	public static void saveShareSsid(WifiInfoModel device) {
		// Deletes every share row with this SSID, whatever its route MAC; nothing is written here.
		DbHelper.getInstance().deleteWhere("_shareWifiInfo", "a_ssid", device.ssid);
	}

	/**
	 * The cache file is named by the decimal url.hashCode(), which may be negative. It is appended
	 * to cacheDir with no separator, so cacheDir must end with one.
	 */
	public static Drawable cachedDrawable(String url) {
		String baseDir = ImageLoader2.cacheDir;

		String urlHashCode = String.valueOf(url.hashCode());
		String content = baseDir + urlHashCode;
		// When the file exists but can't be decoded as an image, createFromPath also returns null,
		// so callers see the same result as a cache miss.
		if (new File(content).exists()) {
			return Drawable.createFromPath(content);
		}
		return null;
	}

	/**
	 * Pairs are joined as name=value with "&" before every pair except the first. Values go in as
	 * they are, without URL encoding, and a null value appears as the text "null".
	 */
	public static String buildParamString(String message) throws ClientProtocolException, IOException {
		// For example, pairs a=1 and b=2 give "a=1&b=2". Calling this fetches the server time and
		// may resolve the MAC, so it can block.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps = addCommonParams(nvps, message);
		StringBuffer result = new StringBuffer();
		int len =  nvps.size();
		for(int j=0; j<len; j++){
			if(j>0&&j<len){
				result.append("&");
			}
			result.append(nvps.get(j).getName()+"="+nvps.get(j).getValue());
		}
		return  result.toString();
	}
	
	public static String buildParamStringWithRouteMac() throws ClientProtocolException, IOException {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Uses the same joining rule as buildParamString, with routemac as the last pair when it
		// is present.
		nvps = addCommonParams(nvps, null);
		// routemac is added after the common parameters, and only while MainActivity is alive and
		// has a current network.
		if(MainActivity._instance != null && MainActivity._instance.getCurrentWifiInfo() != null){
			nvps.add(new BasicNameValuePair("routemac",MainActivity._instance.getCurrentWifiInfo().routeMac));
		}
		StringBuffer result = new StringBuffer();
		int len =  nvps.size();
		for(int j=0; j<len; j++){
			if(j>0&&j<len){
				result.append("&");
			}
			result.append(nvps.get(j).getName()+"="+nvps.get(j).getValue());
		}
		return  result.toString();
	}

	/**
	 * Appends the shared request parameters to nvps and returns that same list. Username and
	 * userid are added only when logged in, and area only when a street address is known.
	 * AppConfig.serverTime is updated as a side effect, and isSignedToday and isInvited later read
	 * it.
	 */
	public static List<NameValuePair> addCommonParams(List<NameValuePair> nvps, String message) throws ClientProtocolException, IOException {
		// A member without a username sends neither username nor userid.
		if (AppConfig.currentMember != null && AppConfig.currentMember.getUsername() != null) {
			nvps.add(new BasicNameValuePair("username", AppConfig.currentMember.getUsername()));
			nvps.add(new BasicNameValuePair("userid", AppConfig.currentMember.getUserid() + ""));
		}
		nvps.add(new BasicNameValuePair("packagename", AppConfig.packageName));
		nvps.add(new BasicNameValuePair("version", AppConfig.versionName));
		nvps.add(new BasicNameValuePair("lastversion", AppConfig.lastVersion));
		// This can block for seconds the first time, when getMacAddress has no cached value and
		// has to switch Wi-Fi on.
		nvps.add(new BasicNameValuePair("usermac", getMacAddress()));
		nvps.add(new BasicNameValuePair("channel", AppConfig.appName));
		nvps.add(new BasicNameValuePair("imei", getDeviceId()));
		nvps.add(new BasicNameValuePair("platform", "android"));
		if (AppConfig.location != null && AppConfig.location.getAddrStr() != null) {
			nvps.add(new BasicNameValuePair("area", AppConfig.location.getAddrStr()));
		}
		nvps.add(new BasicNameValuePair("appkey", AppConfig.desKey));
		// signingFingerprint is set by checkSignature when the hash matched; otherwise this sends
		// whatever AppConfig held before.
		nvps.add(new BasicNameValuePair("secret", AppConfig.signingFingerprint));
		nvps.add(new BasicNameValuePair("mode", "release"));
		// server timestamp, fetched a second time if the first attempt is empty
		ServerTimeClient.getInstance();
		// Each fetch overwrites AppConfig.serverTime, even with an empty or null result, and the
		// day checks then return false.
		AppConfig.serverTime = ServerTimeClient.getServerTime();
		if (TextUtils.isEmpty(AppConfig.serverTime)) {
			ServerTimeClient.getInstance();
			AppConfig.serverTime = ServerTimeClient.getServerTime();
		}
		// If both timestamp fetches come back null, the string sent is "null". The token is signed
		// over the message and this exact string, so the two always agree.
		String timeStampString = "" + AppConfig.serverTime;

		ServerTimeClient.getInstance();
		String token = ServerTimeClient.sign(message, timeStampString);
		nvps.add(new BasicNameValuePair("timestamp", timeStampString));
		nvps.add(new BasicNameValuePair("token", token));
		// The message is sent only when non-null, but it is included in the signature even when
		// null.
		if(message != null){
			nvps.add(new BasicNameValuePair("message", message));
		}
		return nvps;
	}
	/**
	 * Returns null when the probe page comes back unchanged. It returns a portal address when a
	 * redirect is found in the Location header or in the page script, the probe address itself for
	 * any other body, and "error" on any exception, such as a timeout or a status of 400 or above.
	 */
	@SuppressLint("DefaultLocale")
	public static String checkNetworkRedirect() {
		try {
			URL url = new URL("http://api.wifiu.cc/wifiUnion/success.html");
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// Redirects are not followed, so a 3xx response keeps its Location header readable
			// here.
			connection.setInstanceFollowRedirects(false);
			int timeOut = 6 * 1000;
			connection.setConnectTimeout(timeOut);
			connection.setReadTimeout(timeOut);

			// getInputStream throws for a status of 400 or above, which ends in the "error"
			// branch.
			BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
			if (connection.getHeaderField("Location") == null) {
				StringBuffer buff = new StringBuffer();
				int ch;
				// The body is decoded as GBK, one character at a time, before it is compared.
				InputStreamReader reader = new InputStreamReader(in, "gbk");
				while ((ch = reader.read()) != -1) {
					buff.append((char) ch);
				}

				if (buff.toString().equals("<HTML><HEAD><TITLE>Success</TITLE></HEAD><BODY>Success</BODY></HTML>")) {
					return null;
				} else if (buff.toString().contains("window.location.href")) {
					// Splitting on double quotes makes the first quoted text element 1. For
					// example, a body a"b"c splits into a, b and c, and b is returned.
					String[] i = buff.toString().split("\"");
					if (i.length > 2) {
						return i[1];
					}
				} else {
					// A body that is neither the expected page nor a script redirect counts as
					// intercepted, and the probe address is returned instead.
					return "http://api.wifiu.cc/wifiUnion/success.html";
				}
			} else {
				// With redirects off, a 3xx answer lands here and its target is returned.
				return connection.getHeaderField("Location");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return "error";
		}
		return null;
	}

	/**
	 * Returns only "success" or "error". The body is never read, so a portal that answers 200 with
	 * its own page also gives "success".
	 */
	public static String checkConnectivity() {
		try {
			URL url = new URL("http://api.wifiu.cc/wifiUnion/success.html");
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// Redirects are not followed. getInputStream throws only for status 400 and above, so
			// a redirect still counts as "success"; only errors and the 2-second timeouts give
			// "error".
			connection.setInstanceFollowRedirects(false);
			int timeOut = 2 * 1000;
			connection.setConnectTimeout(timeOut);
			connection.setReadTimeout(timeOut);
			connection.getInputStream();
			return "success";
		} catch (Exception ex) {
			ex.printStackTrace();
			return "error";
		}
	}

	/**
	 * Wi-Fi wins when both are connected. "wifi" is also returned when neither is connected and on
	 * any exception.
	 */
	public static String getNetworkType(Context context) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo.State mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			NetworkInfo.State wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

			// Only the CONNECTED state counts; a network that is connecting or suspended falls
			// through to the "wifi" default.
			if (wifi == NetworkInfo.State.CONNECTED) {
				return "wifi";
			} else if (mobile == NetworkInfo.State.CONNECTED) {
				return "gprs";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return "wifi";
		}
		return "wifi";
	}

	/**
	 * 获取app签名（签名就相当于我们应用的一个独一无二的ID）
	 */
	private static WiFiUnionSignature getAppSignature(Context context, String pkgName) {
		WiFiUnionSignature sigModel = new WiFiUnionSignature();
		PackageManager pm = context.getPackageManager();
		try {
			// Only the first signing certificate is used. On any failure, the model keeps its
			// default hash and MD5.
			android.content.pm.PackageInfo packageInfo = pm.getPackageInfo(pkgName, android.content.pm.PackageManager.GET_SIGNATURES);
			Signature[] signs = packageInfo.signatures;
			Signature sign = signs[0];
			// This int is what checkSignature compares against the number it is given.
			sigModel.setHashCode(sign.hashCode());
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(sign.toByteArray());
			byte[] b = md.digest();

			char[] HEX_CHAR_TABLE = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
			int sz = b.length;
			StringBuffer buf = new StringBuffer();
			// The digest becomes uppercase hex pairs joined by ":". For example, bytes 0A FF give
			// "0A:FF", and a 16-byte MD5 gives 47 characters.
			for (int i = 0; i < sz; i++) {
				buf.append(HEX_CHAR_TABLE[(b[i] & 0xf0) >> 4]);
				buf.append(HEX_CHAR_TABLE[b[i] & 0x0f]);
				if (i < sz - 1) {
					buf.append(":");
				}
			}
			sigModel.setMd5(buf.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sigModel;
	}

	// 验证签名
	public static boolean checkSignature(String hashCode, String pkgName, Context context) {
		boolean valid = false;
		try {
			// A null or non-numeric hashCode throws NumberFormatException and gives false.
			int hash = Integer.parseInt(hashCode);
			WiFiUnionSignature sigModel = getAppSignature(context, pkgName);
			if (hash == sigModel.getHashCode()) {
				// As a side effect, the MD5 text becomes the "secret" parameter that
				// addCommonParams sends. On a mismatch the field keeps its earlier value.
				AppConfig.signingFingerprint = sigModel.getMd5();
				valid = true;
			}
		} catch (Exception ex) {

		}
		return valid;
	}

	public static boolean isValidPhone(String phone) {

		// An optional 0, 86 or 17951 prefix, then 11 digits starting 13x, 15x (not 154), 17x, 18x,
		// 145 or 147. For example, "8613812345678" matches. The phone must not be null.
		String regex = "^(0|86|17951)?(13[0-9]|15[012356789]|17[0-9]|18[0-9]|14[57])[0-9]{8}$";

		// The pattern is compiled on every call. For example, "12345678901" fails, since no
		// allowed three-digit start begins with 12.
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	public static String generateUuid() {
		// For example, 550e8400-e29b-41d4-a716-446655440000 becomes
		// 550e8400e29b41d4a716446655440000.
		String s = UUID.randomUUID().toString();
		// Drops the four dashes of the 8-4-4-4-12 form, leaving 32 hex characters.
		return s.substring(0, 8) + s.substring(9, 13) + s.substring(14, 18) + s.substring(19, 23) + s.substring(24);
	}

	/*** 随机生成MAC地址 */
	private static String generateRandomMac() {
		char c1 = hexChars[new Random().nextInt(hexChars.length)];
		char c2 = hexChars[new Random().nextInt(hexChars.length)];
		char c3 = hexChars[new Random().nextInt(hexChars.length)];
		char c4 = hexChars[new Random().nextInt(hexChars.length)];
		char c5 = hexChars[new Random().nextInt(hexChars.length)];
		char c6 = hexChars[new Random().nextInt(hexChars.length)];
		// Gives 12 characters with no colons: the fixed prefix plus six characters from hexChars.
		String randomMac = "eeeeee" + c1 + c2 + c3 + c4 + c5 + c6;
		return randomMac;
	}

	/**
	 * 从文件中读取 wlan0 对应的 Mac 地址，读不到时从网卡接口获取
	 */
	@SuppressLint("NewApi")
	private static String readWlanMac(){
		String macSerial = "";
        String str = "";
        try {
            // Only the first line of the file is used, trimmed; an empty or unreadable file leaves
            // macSerial empty, and the network interface is tried next.
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            for (; null != str;) {
                str = input.readLine();
                if (str != null) {
                	macSerial = str.trim();
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if ( TextUtils.isEmpty(macSerial) ) {
        	// Both branches read the wlan0 hardware address the same way; the second one first
        	// switches Wi-Fi on and leaves it on.
        	if (WifiConnectionManager.getInstance().getWifiManager().isWifiEnabled()) {
    			try {
    				// getByName returns null when there is no wlan0 interface; the resulting
    				// exception lands in the catch, and a random MAC is used.
    				byte[] macData = (NetworkInterface.getByName("wlan0")).getHardwareAddress();
    				macSerial = "";
    				for (int i=0;i<macData.length;i++) {
    					// "%02X" prints each byte as two uppercase digits, so a byte of -1 gives
    					// "FF". For example, bytes 00 1A 2B 3C 4D 5E give "001A2B3C4D5E".
    					String ff = String.format(Locale.getDefault(), "%02X%s", macData[i], "")
    						.toString();
    					macSerial += ff;
    				}
    				// The same rejection rule as in getMacAddress, with a random MAC as the
    				// replacement.
    				if(macSerial == null||macSerial.equals("")||macSerial.equals("000000000000")||macSerial.startsWith("020000")){
    					macSerial = generateRandomMac();
    				}
    				
    			} catch (Exception e) {
    				macSerial = generateRandomMac();
    			}
    		} else {
    			// With Wi-Fi off, this turns Wi-Fi on and sleeps 3 seconds on the calling thread
    			// so the interface can report an address. Callers of getMacAddress can therefore
    			// block that long.
    			try {
    				WifiConnectionManager.getInstance().getWifiManager().setWifiEnabled(true);
    				// Three seconds is the only wait given for the interface; if the address is
    				// still missing, the checks below fall back to a random MAC.
    				Thread.sleep(3000);
    				byte[] macData = (NetworkInterface.getByName("wlan0")).getHardwareAddress();
    				macSerial = "";
    				for (int i = 0; i < macData.length; i++) {
    					String ff = String.format(Locale.getDefault(), "%02X%s", macData[i], "")
    						.toString();
    					macSerial += ff;
    				}
    				
    				if(macSerial == null||macSerial.equals("")||macSerial.equals("000000000000")||macSerial.startsWith("020000")){
    					macSerial = generateRandomMac();
    				}
    				
    			} catch (Exception e) {
    				macSerial = generateRandomMac();
    			}
    		}
        	
        }
        
		return macSerial;
	}
	
	/**获取shardpreference中的macaddress*/
	public static String getMacAddress(){
		// The all-zero text is the not-resolved marker, shared with the field's default and with
		// reset.
		String nullMac = "000000000000";
		// Once resolved, the value is served from memory, with no further preference or system
		// calls.
		if(!macAddress.equals(nullMac)){
			return macAddress;
		}else{
			if (preferences == null) {
				preferences = RenbedexApplication.applicationContext.getSharedPreferences("renbedex", Context.MODE_MULTI_PROCESS);
			}
			// The stored text is Base64 of the MAC's bytes, written at the end of this method.
			String value = preferences.getString("macaddress", "");
			String macFromPreference = "";
			if (value != null && !value.equals("")) {
				byte[] encodeValue = ByteEncoder.decode(value);
				// Decoded with the default charset, the same one getBytes uses when the value is
				// stored.
				macFromPreference = new String(encodeValue);
			}else{
				macFromPreference = nullMac;
				
			}
			macAddress = macFromPreference;
			if(!macAddress.equals(nullMac)){
				return macAddress;
			}else{//shardpreference中没有mac地址，重新获取mac地址，并存到shardpreference中
				try {
					WifiManager wifiMgr = (WifiManager) RenbedexApplication.applicationContext.getSystemService(Context.WIFI_SERVICE);
					// A null WifiManager or null connection info skips straight to the later
					// fallbacks.
					WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
					if (info != null && !TextUtils.isEmpty(info.getMacAddress()))
						macAddress = info.getMacAddress().replace(":", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A MAC starting "020000" is treated like an empty or all-zero one, as no usable
				// address, and the next source is tried.
				if (macAddress == null || macAddress.equals("") || macAddress.equals("000000000000")||macAddress.startsWith("020000")) {
					macAddress = readWlanMac();
					// The sysfs read in readWlanMac can return colon-separated text, so colons are
					// removed to keep the 12-character form used elsewhere.
					if ( macAddress != null && macAddress.contains(":") ) {
						macAddress = macAddress.replace(":", "");
					}
				}
				
				// The last fallback, so the value saved below is never empty.
				if (macAddress == null || macAddress.equals("") || macAddress.equals("000000000000")||macAddress.startsWith("020000")) {
					macAddress = generateRandomMac();
					
				}
				// Whatever source won, including a random MAC, is saved, so the same value comes
				// back on later runs until reset clears it.
				putPreference("macaddress", ByteEncoder.encode(macAddress.getBytes()));
				return macAddress;
			}
			
		}
			
	}

	/**
	 * 获取SDK版本号
	 */
	public static int getSdkVersion() {
		int sdkVersion = 0;
		try {
			// Falls back to 0 when the SDK text is not a number.
			sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);

		} catch (NumberFormatException e) {
		}
		return sdkVersion;
	}

	/**
	 * Returns false when ping can't be started or the wait is interrupted, the same as no reply;
	 * the process is always destroyed afterward.
	 */
	public static final boolean ping(String ipAddress) {
		Process process = null;
		boolean isEchoed = false;

		try {
			// Sends one echo with a 1-second deadline and blocks until ping exits. Only exit code
			// 0 counts as reachable.
			process = Runtime.getRuntime().exec(new String[] { "ping", "-c", "1", "-w", "1", ipAddress });
			int exitValue = process.waitFor();
			if (exitValue == 0) {
				isEchoed = true;
			} else {
				isEchoed = false;
			}
		} catch (IOException e) {
		} catch (InterruptedException e) {
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		return isEchoed;
	}

	/** 读取key对应的4位数字码，没有则随机生成并加密保存 */
	public static String getRandomCode(String key) {
		// With a null or empty key nothing is read or saved, so every call returns a new code.
		String code = "";
		if (key != null && !key.equals("")) {
			if (preferences == null) {
				preferences = RenbedexApplication.applicationContext.getSharedPreferences("renbedex", Context.MODE_MULTI_PROCESS);
			}
			String stored = preferences.getString(key, "");
			if (stored != null && !stored.equals("")) {
				// decrypt gives null for text it can't read, for example after AppConfig.desKey
				// changes, and a new code then replaces the stored one.
				code = CryptoUtil.decrypt(AppConfig.desKey, stored);
			}
		}
		if (code == null || code.equals("")) {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < 4; i++) {
				// (int)(Math.random() * 10.0) is always 0 to 9.
				buffer.append("0123456789".charAt((int) (Math.random() * 10.0)));
			}
			// For example, digits 0, 4, 7 and 1 give "0471"; leading zeros are kept because the
			// code is text. There are 10,000 possible codes.
			code = buffer.toString();
			if (key != null && !key.equals("")) {
				putPreference(key, CryptoUtil.encrypt(AppConfig.desKey, code));
			}
		}
		return code;
	}
	
	public static boolean isNotYkUser()
	{
		// Usernames starting with "yk", such as the visitor names built from getUniqueId, give
		// false, and so does having no logged-in member.
		if(AppConfig.currentMember!=null && !AppConfig.currentMember.getUsername().startsWith("yk")){
			return true;
		}
		return false;
	}

	/**
	 * Reverses toSaveWifiModel field by field; only the password is transformed, by decrypting it
	 * with AppConfig.desKey.
	 */
	public static WifiInfoModel toWifiInfoModel(SaveWifiModel model) {
		WifiInfoModel iModel = new WifiInfoModel();
		iModel.ssid = model.a_ssid;
		iModel.description = model.b_description;
		iModel.wifiSecurityType = model.c_wifiSecurityType;
		iModel.timedescription = model.d_timedescription;
		iModel.authType = model.e_authType;
		// An empty stored password leaves passwd unset instead of decrypting it.
		if(model.f_passwd != null && !model.f_passwd.equals("")){
			// A password that fails to decrypt becomes null here.
			String passwd = CryptoUtil.decrypt(AppConfig.desKey, model.f_passwd);
			iModel.passwd = passwd;
		}
		iModel.routeMac = model.g_routeMac;
		iModel.placeType = model.h_placeType;
		iModel.netType = model.i_netType;
		iModel.merchantId = model.j_merchantId;
		iModel.userId = model.k_userId;
		iModel.userMac = model.l_userMac;
		iModel.area = model.m_area;
		iModel.joinDate = model.n_joinDate;
		iModel.weburl = model.o_weburl;
		iModel.field1 = model.p_field1;
		iModel.field2 = model.q_field2;
		iModel.field3 = model.r_field3;
		return iModel;
	}

	private static SaveWifiModel toSaveWifiModel(WifiInfoModel device) {
		SaveWifiModel model = new SaveWifiModel();
		model.a_ssid = device.ssid;
		model.b_description = device.description;
		model.c_wifiSecurityType = device.wifiSecurityType;
		model.d_timedescription = device.timedescription;
		model.e_authType = device.authType;
		// Passwords are kept encrypted with the crypto key (AppConfig.desKey) at rest, and an empty password is stored as "".
		// clearSharePassword removes exactly those rows.
		if(device.passwd != null && !device.passwd.equals("")){
			// Because each encryption uses a random IV, rows with the same password hold different
			// text and can't be matched by their encrypted value.
			String passwd = CryptoUtil.encrypt(AppConfig.desKey, device.passwd);
			model.f_passwd = passwd;
		}else{
			model.f_passwd = "";
		}
		model.g_routeMac = device.routeMac;
		model.h_placeType = device.placeType;
		model.i_netType = device.netType;
		model.j_merchantId = device.merchantId;
		model.k_userId = device.userId;
		model.l_userMac = device.userMac;
		model.m_area = device.area;
		model.n_joinDate = device.joinDate;
		model.o_weburl = device.weburl;
		model.p_field1 = device.field1;
		model.q_field2 = device.field2;
		model.r_field3 = device.field3;
		return model;
	}

	public static ArrayList<Object> getShareWifiList() {
		// The list holds SaveWifiModel objects typed as Object; callers cast them, and
		// toWifiInfoModel turns one into a WifiInfoModel with its password decrypted.
		ArrayList<Object> datasList = ObjectStore.getInstance().loadList("_shareWifiInfo", SaveWifiModel.class);
		return datasList;
	}

	public static ArrayList<Object> getUserInputWifiList() {
		ArrayList<Object> datasList = ObjectStore.getInstance().loadList("_userInputWifiInfo", UserInputWifiModel.class);
		return datasList;
	}

	public static ArrayList<Object> getUnionRouteList() {
		ArrayList<Object> datasList = ObjectStore.getInstance().loadList("_unionRoute", SaveWifiModel.class);
		return datasList;
	}

	public static void clearUnionRoute() {
		ObjectStore.getInstance();
		// The table check lets this run before anything has been cached.
		if (DbHelper.getInstance().tableExists("_unionRoute")) {
			DbHelper.getInstance().clearTable("_unionRoute");
		}
	}

	public static void saveUnionRouteMac(String q_mac) {
		// Deletes the union route rows for this MAC; no row is written.
		DbHelper.getInstance().deleteWhere("_unionRoute", "g_routeMac", q_mac);

	}

	public static void clearSharePassword() {
		// Matches the rows saved without a password, since toSaveWifiModel stores those as "";
		// rows with a password are kept.
		DbHelper.getInstance().deleteWhere("_shareWifiInfo", "f_passwd", "");
	}

	@SuppressWarnings("unchecked")
	public static void updateSharePasswords(WifiInfoModel newModel) {
		ArrayList<Object> datasList = ObjectStore.getInstance().loadList("_shareWifiInfo", SaveWifiModel.class);
		if (datasList != null) {
			// The double cast changes only the static type; the elements are the SaveWifiModel
			// objects that loadList built.
			ArrayList<SaveWifiModel> resultList = (ArrayList<SaveWifiModel>) (ArrayList) datasList;
			for (SaveWifiModel sm : resultList) {
				// updateValue matches every row with this SSID, so duplicates are all rewritten,
				// once per matching row.
				if (sm.a_ssid.equals(newModel.ssid)) {
					// Each matching row triggers its own encryption and update, so n rows with
					// this SSID mean n updates, each applied to all of those rows.
					String passwd = CryptoUtil.encrypt(AppConfig.desKey, newModel.passwd);
					DbHelper.getInstance().updateValue("_shareWifiInfo","a_ssid", newModel.ssid, "f_passwd", passwd);
				}
			}
		}
	}
	
	 /**
	  * Pi written with more digits than a double holds; as a double it equals Math.PI.
	  */
	 private static final double PAI = 3.14159265358979324;
	/**
	 * 百度坐标系转原始坐标系
	* @param bd_lat
	* @param bd_lon
	* @return LatLng(gg_lat, gg_lng)
	 */
	public static LatLng convertFromBaidu(double bd_lat, double bd_lon){
		// Removes the fixed offsets first, then applies small sine and cosine corrections in polar
		// form. convertToBaidu runs the steps in the other order with opposite signs, but the
		// corrections are taken at different points, so a round trip comes close to the starting
		// point without matching it exactly.
		double x = bd_lon - 0.0065;
		double y =bd_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y*PAI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x*PAI);
		double gg_lng = z * Math.cos(theta);
		double gg_lat = z * Math.sin(theta);
		return new LatLng(gg_lat, gg_lng);
		
	}
	
	/**
	 * 原始坐标系转百度坐标系
	* @param gg_lat
	* @param gg_lon
	* @return LatLng(bd_lat, bd_lng)
	 */
	public static LatLng convertToBaidu(double gg_lat, double gg_lon){
		// Here the corrections come first and the offsets are added last, the reverse of
		// convertFromBaidu.
		double x = gg_lon, y = gg_lat;
	    double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y*PAI);
	    double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x*PAI);
	    double bd_lng = z * Math.cos(theta) + 0.0065;
	    double bd_lat = z * Math.sin(theta) + 0.006;
	    return new LatLng(bd_lat, bd_lng);
	}
	
	
	/**
	 * 跳转到GPS设置
	 * @param context
	 */
    public static final void openLocationSettings(Context context) {
		Intent intent = new Intent();
		// Opens the system screen where the user turns location providers on.
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// NEW_TASK is needed because the context may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// startActivity throws ActivityNotFoundException if no activity handles the action.
		context.startActivity(intent);
	}

    public static final boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager)RenbedexApplication.applicationContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkStatus = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// True when either the GPS or the network provider is on.
		return gpsStatus || networkStatus;
    }

}
