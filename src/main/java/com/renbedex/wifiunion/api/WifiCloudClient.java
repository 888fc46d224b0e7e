/*
 * Talks to the hotspot cloud service: each request builds a JSONArray of objects, sends it
 * encrypted through post, and gets back a numeric code plus a decrypted message. The Async methods
 * only hand work to ExecutorHelper, while the synchronous methods do the blocking HTTP work and
 * return the code: 0 for success, -1 for any exception or non-200 status, -2 with no network.
 * Lookup results go into the shared static maps pendingWifis and providerWifis rather than being
 * returned. Connection logs are queued by saveCommonWifi and sent later by uploadConnectLog, both
 * locking connectLogs.
 */
package com.renbedex.wifiunion.api;

import com.renbedex.base.util.CryptoUtil;
import com.renbedex.base.util.NetworkUtil;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.async.listener.ResponseListener;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.executor.ExecutorHelper;
import com.renbedex.wifiunion.model.WifiInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 云端热点数据：扫描到的热点查询、分享热点密码、附近的热点、常用热点和连接记录
 */
public final class WifiCloudClient {

    /* 云端已知的热点（本次扫描），按BSSID */
    public static HashMap<String, WifiInfoModel> pendingWifis = new HashMap<String, WifiInfoModel>();

    /* 附近的热点，按提供方 "renbedex","CUCC","CMCC","chinanet"，再按BSSID */
    public static HashMap<String, HashMap<String, WifiInfoModel>> providerWifis = new HashMap<String, HashMap<String, WifiInfoModel>>();

    /* 未上传的连接记录 */
    private static final List<JSONObject> connectLogs = new ArrayList<JSONObject>();

    /**
     * Every request path is appended to this base.
     */
    private static final String HOST = "http://api.hotspot.example";

    /**
     * Hands the items and listener to a task queued on ExecutorHelper; the five async methods here
     * all follow this pattern.
     */
    public static void queryWifiListAsync(List items, ResponseListener listener) {
        ExecutorHelper.executeTask(new ListQueryTask(items, listener));
    }

    public static void handleWifiListAsync(List items, ResponseListener listener) {
        ExecutorHelper.executeTask(new ListCountTask(items, listener));
    }

    public static void queryNetWifisAsync(double latitude, double longitude, ResponseListener listener) {
        ExecutorHelper.executeTask(new CoordBoundsTask(latitude, longitude, listener));
    }

    public static void queryUnicomWifisAsync(double latitude, double longitude, ResponseListener listener) {
        ExecutorHelper.executeTask(new CoordDistanceTask(latitude, longitude, listener));
    }

    public static void queryOwnerWifisAsync(double latitude, double longitude, ResponseListener listener) {
        ExecutorHelper.executeTask(new CoordQueryTask(latitude, longitude, listener));
    }

    public static void queryMobileWifisAsync(double latitude, double longitude, ResponseListener listener) {
        ExecutorHelper.executeTask(new CoordRangeTask(latitude, longitude, listener));
    }

    /**
     * 查询扫描到的热点的云端数据，结果放在pendingWifis。返回0成功，-1出错，-2无网络
     */
    static Integer queryWifiList(List items) {
        if (!NetworkUtil.isNetworkAvailable()) {
            return -2;
        }
        try {
            JSONArray input = new JSONArray();
            // Maps each lower-cased MAC to the spelling seen in the scan, so answers can be keyed
            // the way the scan list keys them.
            HashMap<String, String> macs = new HashMap<String, String>();
            for (Object o : items) {
                WifiInfoModel model = (WifiInfoModel) o;
                // Scan entries without a MAC are not sent, so no answer can ever match them.
                if (model.routeMac == null) {
                    continue;
                }
                JSONObject jobj = new JSONObject();
                jobj.put("routemac", model.routeMac);
                jobj.put("ssid", model.ssid);
                input.put(jobj);
                macs.put(model.routeMac.toLowerCase(), model.routeMac);
            }
            Object[] reply = post("/wifi/WifiCloudV3_queryWifiList.action", input);
            int code = (Integer) reply[0];
            if (code == 0) {
                JSONArray arr = new JSONArray((String) reply[1]);
                HashMap<String, WifiInfoModel> found = new HashMap<String, WifiInfoModel>();
                for (int i = 0; i < arr.length(); i++) {
                    WifiInfoModel model = toModel(arr.getJSONObject(i));
                    // The server's MAC may differ in letter case: a scanned "AA:BB:CC:DD:EE:FF"
                    // answered as "aa:bb:cc:dd:ee:ff" is stored under "AA:BB:CC:DD:EE:FF". MACs
                    // the scan lacks keep the server's form.
                    String scanned = macs.get(model.routeMac.toLowerCase());
                    if (scanned != null) {
                        model.routeMac = scanned;
                    }
                    found.put(model.routeMac, model);
                }
                // The map is replaced as a whole only on code 0, so a failed query leaves the
                // previous results in place.
                pendingWifis = found;
            }
            return code;
        } catch (Exception e) {
            // JSON errors, cast errors and network failures thrown by post all end here as -1.
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 分享热点密码。返回50（新热点，已加积分）、0（已保存）、1（没有变化）、-2（未接受或无网络，只存本地）、-1出错
     */
    static Integer handleWifiList(List items) {
        if (!NetworkUtil.isNetworkAvailable()) {
            return -2;
        }
        try {
            JSONArray input = new JSONArray();
            // Unlike queryWifiList, entries are sent whatever their MAC.
            for (Object o : items) {
                WifiInfoModel model = (WifiInfoModel) o;
                JSONObject jobj = new JSONObject();
                jobj.put("ssid", model.ssid);
                jobj.put("routemac", model.routeMac);
                jobj.put("passwd", model.passwd);
                jobj.put("securitytype", model.wifiSecurityType);
                jobj.put("placetype", model.placeType);
                jobj.put("description", model.description);
                jobj.put("area", model.area);
                jobj.put("nettype", model.netType);
                // Coordinates come from the entry itself or from AppConfig.location; see
                // putLocation.
                putLocation(jobj, model);
                input.put(jobj);
            }
            // The server code is returned directly; the decrypted message in element 1 is not
            // used.
            return (Integer) post("/wifi/WifiCloudV3_shareWifi.action", input)[0];
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /* 附近的电信热点 */
    static Integer queryNetWifis(double latitude, double longitude) {
        return queryNearby("chinanet", latitude, longitude);
    }

    /* 附近的联通热点 */
    static Integer queryUnicomWifis(double latitude, double longitude) {
        return queryNearby("CUCC", latitude, longitude);
    }

    /* 附近的联盟热点（分享的热点和商户热点） */
    static Integer queryOwnerWifis(double latitude, double longitude) {
        return queryNearby("renbedex", latitude, longitude);
    }

    /* 附近的移动热点 */
    static Integer queryMobileWifis(double latitude, double longitude) {
        return queryNearby("CMCC", latitude, longitude);
    }

    /**
     * 附近某提供方的热点，结果放在providerWifis.get(provider)。返回0成功，-1出错，-2无网络
     */
    private static Integer queryNearby(String provider, double latitude, double longitude) {
        if (!NetworkUtil.isNetworkAvailable()) {
            return -2;
        }
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("lat", latitude);
            jobj.put("lon", longitude);
            jobj.put("provider", provider);
            // One object with lat, lon and provider; the four wrappers above differ only in the
            // provider string.
            Object[] reply = post("/wifi/WifiCloudV3_nearbyWifi.action", new JSONArray().put(jobj));
            int code = (Integer) reply[0];
            if (code == 0) {
                JSONArray arr = new JSONArray((String) reply[1]);
                // Keyed by the server's MAC spelling, without the case matching queryWifiList
                // does.
                HashMap<String, WifiInfoModel> wifis = new HashMap<String, WifiInfoModel>();
                for (int i = 0; i < arr.length(); i++) {
                    WifiInfoModel model = toModel(arr.getJSONObject(i));
                    wifis.put(model.routeMac, model);
                }
                // Only this provider's map is replaced; other providers' entries stay as they
                // were, and a failure keeps the old map.
                providerWifis.put(provider, wifis);
            }
            return code;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 连接成功后：记下常用热点，并留一条连接记录等uploadConnectLog上传
     */
    public static int saveCommonWifi(WifiInfoModel model) {
        try {
            // The log is queued before the network check, so a connection made offline is still
            // kept for the next uploadConnectLog.
            JSONObject log = new JSONObject();
            log.put("ssid", model.ssid);
            log.put("routemac", model.routeMac);
            log.put("result", 0);
            log.put("time", System.currentTimeMillis());
            synchronized (connectLogs) {
                connectLogs.add(log);
            }
            if (!NetworkUtil.isNetworkAvailable()) {
                return -2;
            }
            JSONObject jobj = new JSONObject();
            jobj.put("ssid", model.ssid);
            jobj.put("routemac", model.routeMac);
            jobj.put("nettype", model.netType);
            putLocation(jobj, model);
            return (Integer) post("/wifi/WifiCloudV3_saveCommonWifi.action", new JSONArray().put(jobj))[0];
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 上传未上传的连接记录，成功后清掉
     */
    public static int uploadConnectLog() {
        if (!NetworkUtil.isNetworkAvailable()) {
            return -2;
        }
        try {
            JSONArray input = new JSONArray();
            // The logs are copied under the lock, and the lock is released before the network
            // call, so saveCommonWifi is not held up while posting.
            synchronized (connectLogs) {
                // With nothing queued it returns 0 without making a request.
                if (connectLogs.isEmpty()) {
                    return 0;
                }
                for (JSONObject log : connectLogs) {
                    input.put(log);
                }
            }
            int code = (Integer) post("/wifi/WifiCloudV3_connectLog.action", input)[0];
            if (code == 0) {
                synchronized (connectLogs) {
                    // Only the first input.length() entries are removed: those are the ones sent,
                    // and logs added while posting sit after them. With 3 sent and 1 added
                    // meanwhile, subList(0, 3) is cleared and the new log stays. Math.min keeps
                    // the range valid if the list shrank in the meantime.
                    connectLogs.subList(0, Math.min(input.length(), connectLogs.size())).clear();
                }
            }
            // On a non-zero code every log stays queued for the next upload.
            return code;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Both model coordinates must be non-null to be used; if either is missing, the pair comes
     * from AppConfig.location, and with neither available no lat or lon keys are written.
     */
    private static void putLocation(JSONObject jobj, WifiInfoModel model) throws Exception {
        if (model.latitude != null && model.longitude != null) {
            jobj.put("lat", model.latitude.doubleValue());
            jobj.put("lon", model.longitude.doubleValue());
        } else if (AppConfig.location != null) {
            jobj.put("lat", AppConfig.location.getLatitude());
            jobj.put("lon", AppConfig.location.getLongitude());
        }
    }

    /**
     * Reads a server object with org.json's opt getters, so absent fields become 0, "" or, for lat
     * and lon, NaN instead of throwing; washnum takes the server's connectcount.
     */
    private static WifiInfoModel toModel(JSONObject obj) {
        WifiInfoModel model = new WifiInfoModel();
        model.wifiId = obj.optInt("wifiid");
        model.ssid = obj.optString("ssid");
        model.routeMac = obj.optString("routemac");
        model.passwd = obj.optString("passwd");
        model.netType = obj.optInt("nettype");
        model.authType = obj.optInt("authtype");
        model.wifiSecurityType = obj.optInt("securitytype");
        model.placeType = obj.optString("placetype");
        model.description = obj.optString("description");
        model.area = obj.optString("area");
        model.weburl = obj.optString("weburl");
        model.merchantId = obj.optInt("merchantid");
        model.userId = obj.optString("userid");
        model.joinDate = obj.optString("joindate");
        model.latitude = obj.optDouble("lat");
        model.longitude = obj.optDouble("lon");
        model.washnum = obj.optInt("connectcount");
        return model;
    }

    /**
     * 加密提交，返回 {code, 解密后的message}
     */
    private static Object[] post(String path, JSONArray input) throws Exception {
        // The input array is encrypted as text with AppConfig.desKey, and the result is passed to
        // PreferenceUtil.addCommonParams, whose list becomes the form body.
        String md5 = CryptoUtil.encrypt(AppConfig.desKey, input.toString());
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params = PreferenceUtil.addCommonParams(params, md5);

        HttpPost post = new HttpPost(HOST + path);
        DefaultHttpClient client = new DefaultHttpClient();
        post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
        // Six-second connect and read timeouts, and a retry handler with a count of 0, so each
        // call makes one attempt.
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
        client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));

        HttpResponse response = client.execute(post);
        // A non-200 status gives code -1 with no message, which callers return as an error.
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            return new Object[] { -1, null };
        }
        // The answer is a JSON array whose first object holds code as text and an encrypted
        // message; a non-numeric code throws NumberFormatException, which callers turn into -1.
        JSONArray array = new JSONArray(EntityUtils.toString(response.getEntity(), HTTP.UTF_8));
        int code = Integer.parseInt(array.getJSONObject(0).getString("code"));
        String message = array.getJSONObject(0).getString("message");
        // The message is decrypted even when the caller uses only the code.
        return new Object[] { code, CryptoUtil.decrypt(AppConfig.desKey, message) };
    }
}
