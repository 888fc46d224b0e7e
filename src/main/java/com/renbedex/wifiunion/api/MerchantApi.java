/*
 * Client calls for the merchant service. Each method packs its arguments into a one-object JSON
 * array, encrypts that text with CryptoUtil.encrypt under AppConfig.desKey, and lets
 * PreferenceUtil.addCommonParams build the posted form around it. It then sends a blocking POST
 * with 6000 ms timeouts and no retries. Replies are JSON arrays whose first object holds a code
 * and a message; code "0" means success, and the query methods decrypt the message with the same
 * key to get their data. Failures are folded into return values (-1, null or "error") after
 * printing the stack trace and are never thrown. Every method except deleteMerchantWifi is static
 * synchronized, so they lock MerchantApi.class and run one at a time across threads.
 */
package com.renbedex.wifiunion.api;

import com.renbedex.base.util.CryptoUtil;
import com.renbedex.base.util.NetworkUtil;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.model.Merchant;
import com.renbedex.wifiunion.model.MerchantWiFiModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class MerchantApi {
	// 删除商家wifi
	public static int deleteMerchantWifi(int merchantWifiId) {
		// Returns the server's code parsed as an int, so any code the server sends passes through
		// unchanged and 0 is the success value. It returns -1 when offline, on a non-200 status,
		// or on any exception, including a code that is not numeric. This method is not
		// synchronized, so it can run while another method holds the class lock.
		int re = -1;
		if (!NetworkUtil.isNetworkAvailable()) {
			return re;
		}
		try {
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", merchantWifiId);
			jsonArray.put(jsonObject);
			String json = jsonArray.toString();
			String jsonStr = CryptoUtil.encrypt(AppConfig.desKey, json);
			List<org.apache.http.NameValuePair> formParams = new ArrayList<org.apache.http.NameValuePair>();
			// The encrypted payload goes in as the second argument, and the list returned is the
			// one actually posted. The empty list built above is only its starting point.
			formParams = PreferenceUtil.addCommonParams(formParams, jsonStr);
			HttpPost post = new HttpPost(
					"http://api.hotspot.example/merchant/MerchantServiceV3_deleteMerchantWifi.action");
			DefaultHttpClient httpclient = new DefaultHttpClient();
			post.setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));
			httpclient.getParams().setParameter("http.connection.timeout", 6000);
			httpclient.getParams().setParameter("http.socket.timeout", 6000);
			httpclient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
			HttpResponse response = httpclient.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String restring = EntityUtils.toString(response.getEntity());
				JSONArray reArray = new JSONArray(restring);
				String code = reArray.getJSONObject(0).getString("code");
				String message = reArray.getJSONObject(0).getString("message");
				re = Integer.parseInt(code);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return re;
	}

	// 录入联系信息
	public static synchronized int insertMerchantContactInfo(int userid, String merchantname, String contactphone,
			String address) {
		// Starts at 0, meaning success, and is only ever lowered to -1. So the result is 0 only
		// when the request was sent, answered with status 200 and the code is exactly "0"; the
		// message does not affect it.
		int re = 0;
		if (!NetworkUtil.isNetworkAvailable()) {
			return -1;
		}
		try {
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userid", userid);
			jsonObject.put("merchantname", merchantname);
			jsonObject.put("contactphone", contactphone);
			jsonObject.put("address", address);
			jsonArray.put(jsonObject);
			String json = jsonArray.toString();
			String jsonStr = CryptoUtil.encrypt(AppConfig.desKey, json);
			List<org.apache.http.NameValuePair> formParams = new ArrayList<org.apache.http.NameValuePair>();
			formParams = PreferenceUtil.addCommonParams(formParams, jsonStr);
			HttpPost post = new HttpPost(
					"http://api.hotspot.example/merchant/MerchantServiceV3_insertMerchantContactInfo.action");
			DefaultHttpClient httpclient = new DefaultHttpClient();
			post.setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));
			httpclient.getParams().setParameter("http.connection.timeout", 6000);
			httpclient.getParams().setParameter("http.socket.timeout", 6000);
			httpclient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
			HttpResponse response = httpclient.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String restring = EntityUtils.toString(response.getEntity());
				JSONArray reArray = new JSONArray(restring);
				String code = reArray.getJSONObject(0).getString("code");
				String message = reArray.getJSONObject(0).getString("message");
				// The code is compared as a string, so a reply of "00" or " 0" counts as failure
				// even though it would parse to 0.
				if (!code.equals("0"))
					re = -1;
			} else {
				re = -1;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			re = -1;
		}
		return re;
	}

	// 申请商家wifi
	public static synchronized int applyMerchantWifi(String routemac, int merchantid) {
		// Follows the same 0-or-minus-1 contract as insertMerchantContactInfo. The payload holds
		// only routemac and merchantid.
		int re = 0;
		if (!NetworkUtil.isNetworkAvailable()) {
			return -1;
		}
		try {
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("routemac", routemac);
			jsonObject.put("merchantid", merchantid);
			jsonArray.put(jsonObject);
			String json = jsonArray.toString();
			String jsonStr = CryptoUtil.encrypt(AppConfig.desKey, json);
			List<org.apache.http.NameValuePair> formParams = new ArrayList<org.apache.http.NameValuePair>();
			formParams = PreferenceUtil.addCommonParams(formParams, jsonStr);
			HttpPost post = new HttpPost(
					"http://api.hotspot.example/merchant/MerchantServiceV3_applyMerchantWifi.action");
			DefaultHttpClient httpclient = new DefaultHttpClient();
			post.setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));
			httpclient.getParams().setParameter("http.connection.timeout", 6000);
			httpclient.getParams().setParameter("http.socket.timeout", 6000);
			httpclient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
			HttpResponse response = httpclient.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String restring = EntityUtils.toString(response.getEntity());
				JSONArray reArray = new JSONArray(restring);
				String code = reArray.getJSONObject(0).getString("code");
				String message = reArray.getJSONObject(0).getString("message");
				if (!code.equals("0"))
					re = -1;
			} else {
				re = -1;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			re = -1;
		}
		return re;
	}

	// 商家申请
	public static synchronized int applyMerchant(String routemac, int merchantid, String merchantname, String contactname,
			String contactphone, String address, String commercialname, String commercialphone) {
		// Follows the same 0-or-minus-1 contract. All eight arguments go into one JSON object
		// under the key names shown. For example, merchantid 7 and merchantname "Cafe" are sent as
		// an encrypted array holding one object with "merchantid":7 and "merchantname":"Cafe"
		// among its keys.
		int re = 0;
		if (!NetworkUtil.isNetworkAvailable()) {
			return -1;
		}
		try {
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("routemac", routemac);
			jsonObject.put("merchantid", merchantid);
			jsonObject.put("merchantname", merchantname);
			jsonObject.put("contactname", contactname);
			jsonObject.put("contactphone", contactphone);
			jsonObject.put("address", address);
			jsonObject.put("commercialname", commercialname);
			jsonObject.put("commercialphone", commercialphone);
			jsonArray.put(jsonObject);
			String json = jsonArray.toString();
			String jsonStr = CryptoUtil.encrypt(AppConfig.desKey, json);
			List<org.apache.http.NameValuePair> formParams = new ArrayList<org.apache.http.NameValuePair>();
			formParams = PreferenceUtil.addCommonParams(formParams, jsonStr);
			HttpPost post = new HttpPost(
					"http://api.hotspot.example/merchant/MerchantServiceV3_applyMerchant.action");
			DefaultHttpClient httpclient = new DefaultHttpClient();
			post.setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));
			httpclient.getParams().setParameter("http.connection.timeout", 6000);
			httpclient.getParams().setParameter("http.socket.timeout", 6000);
			httpclient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
			HttpResponse response = httpclient.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String restring = EntityUtils.toString(response.getEntity());
				JSONArray reArray = new JSONArray(restring);
				String code = reArray.getJSONObject(0).getString("code");
				String message = reArray.getJSONObject(0).getString("message");
				if (!code.equals("0"))
					re = -1;
			} else {
				re = -1;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			re = -1;
		}
		return re;
	}

	// 根据mac查询wifi详细
	public static synchronized Merchant queryWifiDetail(String routemac) {
		// Returns null when offline, on a non-200 status, when the code is not "0", or when
		// decrypting or parsing throws. Otherwise it returns a Merchant filled from the first
		// object of the decrypted array.
		Merchant merchant = null;
		if (!NetworkUtil.isNetworkAvailable()) {
			return merchant;
		}
		try {
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("routemac", routemac);
			jsonArray.put(jsonObject);
			String json = jsonArray.toString();
			String jsonStr = CryptoUtil.encrypt(AppConfig.desKey, json);
			List<org.apache.http.NameValuePair> formParams = new ArrayList<org.apache.http.NameValuePair>();
			formParams = PreferenceUtil.addCommonParams(formParams, jsonStr);
			HttpPost post = new HttpPost(
					"http://api.hotspot.example/merchant/MerchantServiceV3_queryWifiDetail.action");
			DefaultHttpClient httpclient = new DefaultHttpClient();
			post.setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));
			httpclient.getParams().setParameter("http.connection.timeout", 6000);
			httpclient.getParams().setParameter("http.socket.timeout", 6000);
			httpclient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
			HttpResponse response = httpclient.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String restring = EntityUtils.toString(response.getEntity());
				JSONArray reArray = new JSONArray(restring);
				String code = reArray.getJSONObject(0).getString("code");
				String message = reArray.getJSONObject(0).getString("message");
				if (code.equals("0")) {
					// The Merchant exists before decryption starts, so the catch below must reset
					// it to null. Without that reset, a failed decrypt or parse would hand back an
					// empty Merchant.
					merchant = new Merchant();
					String json1 = CryptoUtil.decrypt(AppConfig.desKey, message);
					JSONArray j = new JSONArray(json1);
					// Each field is copied only when non-empty, so an empty merchantid,
					// merchantname, imgurl or qrcodeurl leaves that Merchant field at its default.
					// A missing key, or a merchantid such as "12a" that parseInt rejects, throws
					// instead and makes the whole result null.
					String merchantIdS = j.getJSONObject(0).getString("merchantid");
					if (merchantIdS != null && !merchantIdS.equals("")) {
						merchant.setMerchantid(Integer.parseInt(merchantIdS));
					}
					String merchantName = j.getJSONObject(0).getString("merchantname");
					if (merchantName != null && !merchantName.equals("")) {
						merchant.setMerchantname(merchantName);
					}
					String img = j.getJSONObject(0).getString("imgurl");
					if (img != null && !img.equals("")) {
						merchant.setImgurl(img);
					}
					String qrcodeurl = j.getJSONObject(0).getString("qrcodeurl");
					if (qrcodeurl != null && !qrcodeurl.equals("")) {
						merchant.setQrcodeurl(qrcodeurl);
					}

				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			merchant = null;
		}
		return merchant;
	}

	// 主页图片
	public static synchronized String queryAppImg() {
		// Sends only the MAC from PreferenceUtil and returns the decrypted message unchanged as
		// the image value. It returns null when offline, on a non-200 status, on a non-"0" code,
		// or on any exception.
		String img = null;
		if (!NetworkUtil.isNetworkAvailable()) {
			return img;
		}
		try {
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			String mac = PreferenceUtil.getMacAddress();
			jsonObject.put("usermac", mac);
			jsonArray.put(jsonObject);
			String json = jsonArray.toString();
			String jsonStr = CryptoUtil.encrypt(AppConfig.desKey, json);
			List<org.apache.http.NameValuePair> formParams = new ArrayList<org.apache.http.NameValuePair>();
			formParams = PreferenceUtil.addCommonParams(formParams, jsonStr);
			HttpPost post = new HttpPost(
					"http://api.hotspot.example/merchant/MerchantServiceV3_queryAppImg.action");
			DefaultHttpClient httpclient = new DefaultHttpClient();
			post.setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));
			httpclient.getParams().setParameter("http.connection.timeout", 6000);
			httpclient.getParams().setParameter("http.socket.timeout", 6000);
			httpclient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
			HttpResponse response = httpclient.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String restring = EntityUtils.toString(response.getEntity());
				JSONArray reArray = new JSONArray(restring);
				String code = reArray.getJSONObject(0).getString("code");
				String message = reArray.getJSONObject(0).getString("message");
				if (code.equals("0")) {

					String json1 = CryptoUtil.decrypt(AppConfig.desKey, message);

					// A null or empty decryption result is treated as no image, so callers get
					// null rather than an empty string.
					if (json1 != null && !json1.equals("")) {
						img = json1;
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return img;
	}

	// 上传图片
	public static synchronized String uploadFile(String filepath, String filename, boolean isQrcode, int id) {
		// Returns the raw response body on status 200 and the literal "error" in every other case,
		// so callers must compare against that string rather than test for null. Nothing here is
		// encrypted: the file is the whole body and the metadata travels in the query string.
		String result = "error";
		if (!NetworkUtil.isNetworkAvailable()) {
			return result;
		}
		try {
			File file = new File(filepath);
			// FileEntity sends the file's bytes as the body with content type binary/octet-stream.
			// A path that cannot be read fails during execute, and the method returns "error".
			FileEntity reqEntity = new FileEntity(file, "binary/octet-stream");

			String imgtype = "img";
			if (isQrcode) {
				imgtype = "qrcode";
			}
			// Values are appended as given, without encoding. For id 12, filename "png" and
			// isQrcode true, the query is ?merchantid=12&suffix=png&imgtype=qrcode& followed by
			// the string from buildParamStringWithRouteMac.
			StringBuilder sb = new StringBuilder();
			sb.append("?merchantid=").append(id).append("&suffix=").append(filename).append("&imgtype=")
					.append(imgtype).append("&").append(PreferenceUtil.buildParamStringWithRouteMac());

			HttpPost post = new HttpPost("http://api.hotspot.example/merchant/MerchantServiceV3_uploadFile.action" + sb);
			DefaultHttpClient httpclient = new DefaultHttpClient();
			post.setEntity(reqEntity);
			// The connect timeout is raised to 20000 ms here, while the read timeout stays at 6000
			// ms.
			httpclient.getParams().setParameter("http.connection.timeout", 20000);
			httpclient.getParams().setParameter("http.socket.timeout", 6000);
			httpclient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
			HttpResponse response = httpclient.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}

	// 查询商家
	public static synchronized Merchant queryMerchant(int merchantId) {
		// Follows the same null-on-failure contract as queryWifiDetail, but reads visitcount where
		// that method reads merchantname. So a Merchant returned here never has its name set by
		// this call.
		Merchant merchant = null;
		if (!NetworkUtil.isNetworkAvailable()) {
			return merchant;
		}
		try {
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("merchantid", merchantId);
			jsonArray.put(jsonObject);
			String json = jsonArray.toString();
			String jsonStr = CryptoUtil.encrypt(AppConfig.desKey, json);
			List<org.apache.http.NameValuePair> formParams = new ArrayList<org.apache.http.NameValuePair>();
			formParams = PreferenceUtil.addCommonParams(formParams, jsonStr);
			HttpPost post = new HttpPost(
					"http://api.hotspot.example/merchant/MerchantServiceV3_queryMerchant.action");
			DefaultHttpClient httpclient = new DefaultHttpClient();
			post.setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));
			httpclient.getParams().setParameter("http.connection.timeout", 6000);
			httpclient.getParams().setParameter("http.socket.timeout", 6000);
			httpclient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
			HttpResponse response = httpclient.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String restring = EntityUtils.toString(response.getEntity());
				JSONArray reArray = new JSONArray(restring);
				String code = reArray.getJSONObject(0).getString("code");
				String message = reArray.getJSONObject(0).getString("message");
				if (code.equals("0")) {
					merchant = new Merchant();
					String json1 = CryptoUtil.decrypt(AppConfig.desKey, message);
					JSONArray j = new JSONArray(json1);
					String merchantIdS = j.getJSONObject(0).getString("merchantid");
					if (merchantIdS != null && !merchantIdS.equals("")) {
						merchant.setMerchantid(Integer.parseInt(merchantIdS));
					}
					String visitCount = j.getJSONObject(0).getString("visitcount");
					if (visitCount != null && !visitCount.equals("")) {
						// visitcount must parse as an int. A non-numeric value throws, and the
						// method returns null rather than a Merchant without a count.
						merchant.setVisitcount(Integer.parseInt(visitCount));
					}
					String img = j.getJSONObject(0).getString("imgurl");
					if (img != null && !img.equals("")) {
						merchant.setImgurl(img);
					}
					String qrcodeurl = j.getJSONObject(0).getString("qrcodeurl");
					if (qrcodeurl != null && !qrcodeurl.equals("")) {
						merchant.setQrcodeurl(qrcodeurl);
					}

				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			merchant = null;
		}
		return merchant;
	}

	// 查询商家下的wifi
	public static synchronized List<MerchantWiFiModel> queryMerchantWifi(int merchantId) {
		// Returns null when offline, on a non-200 status, on a non-"0" code, or on any exception.
		// Otherwise it returns a list, which is empty when the decrypted array is empty or when no
		// entry has an id.
		List<MerchantWiFiModel> merchantwiFis = null;
		if (!NetworkUtil.isNetworkAvailable()) {
			return merchantwiFis;
		}
		try {
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("merchantid", merchantId);
			jsonArray.put(jsonObject);
			String json = jsonArray.toString();
			String jsonStr = CryptoUtil.encrypt(AppConfig.desKey, json);
			List<org.apache.http.NameValuePair> formParams = new ArrayList<org.apache.http.NameValuePair>();
			formParams = PreferenceUtil.addCommonParams(formParams, jsonStr);
			HttpPost post = new HttpPost(
					"http://api.hotspot.example/merchant/MerchantServiceV3_queryMerchantWifi.action");
			DefaultHttpClient httpclient = new DefaultHttpClient();
			post.setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));
			httpclient.getParams().setParameter("http.connection.timeout", 6000);
			httpclient.getParams().setParameter("http.socket.timeout", 6000);
			httpclient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
			HttpResponse response = httpclient.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String restring = EntityUtils.toString(response.getEntity());
				JSONArray reArray = new JSONArray(restring);
				String code = reArray.getJSONObject(0).getString("code");
				String message = reArray.getJSONObject(0).getString("message");
				if (code.equals("0")) {
					String json1 = CryptoUtil.decrypt(AppConfig.desKey, message);
					JSONArray j = new JSONArray(json1);
					int length = j.length();
					// The list is created only after decryption and parsing succeed, so an empty
					// list always means the server answered with code "0".
					merchantwiFis = new ArrayList<MerchantWiFiModel>();
					for (int i = 0; i < length; i++) {
						String idS = j.getJSONObject(i).getString("id");
						// Entries with an empty id are skipped entirely. For three objects whose
						// ids are "5", "" and "9", the list holds two models with wifiId 5 and 9.
						// An empty approvestatus leaves statu at its default, but a missing
						// approvestatus key throws.
						if (idS != null && !idS.equals("")) {
							MerchantWiFiModel merchantWiFi = new MerchantWiFiModel();
							merchantWiFi.wifiId = Integer.parseInt(idS);
							String statu = j.getJSONObject(i).getString("approvestatus");
							if (statu != null && !statu.equals("")) {
								merchantWiFi.statu = Integer.parseInt(statu);
							}
							String routemac = j.getJSONObject(i).getString("routemac");
							// routemac and ssid are copied without checks, so empty strings are
							// kept as they are.
							merchantWiFi.routemac = routemac;
							String ssid = j.getJSONObject(i).getString("ssid");
							merchantWiFi.ssid = ssid;
							merchantwiFis.add(merchantWiFi);
						}
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			// A failure in any entry discards the entries already collected, so callers never
			// receive a partial list.
			merchantwiFis = null;
		}
		return merchantwiFis;
	}
}
