/*
 * Blocking HTTP calls to the points and invite service, plus async wrappers that hand tasks to
 * ExecutorHelper. Each call wraps its parameters in a one-element JSON array, encrypts it, adds
 * the common form fields through PreferenceUtil.addCommonParams and POSTs it. The reply is a JSON
 * array whose first object holds a plain "code" and an encrypted "message". A code of 0 means
 * success, and -1 is used locally for no network, a non-200 status or any exception.
 * getPointsRecords keeps its page in the shared static results map, and getIntegral writes the
 * score into AppConfig.currentMember.
 */
package com.renbedex.wifiunion.api;

import com.renbedex.base.util.CryptoUtil;
import com.renbedex.base.util.NetworkUtil;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.async.listener.ResponseListener;
import com.renbedex.wifiunion.executor.ExecutorHelper;
import com.renbedex.wifiunion.model.InviteModel;
import com.renbedex.wifiunion.model.SignModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

public final class WifiApi {

	/**
	 * Fetches one page of points records for the current member and returns the server code. It
	 * returns -1 when offline, on a non-200 status or on any exception, including a null
	 * AppConfig.currentMember. Only code 0 replaces results "total" and "data"; any other outcome
	 * leaves the earlier page there, so read results only after a 0.
	 */
	public static int getPointsRecords(int pageNo) {
		int code = -1;
		if (NetworkUtil.isNetworkAvailable()) {
			try {
				JSONArray paramArray = new JSONArray();
				JSONObject paramObj = new JSONObject();
				paramObj.put("pageNo", pageNo);
				// The page size is always 10. userid is turned into a string here, while sign,
				// invite and getIntegral pass getUserid() as it is.
				paramObj.put("countPerPage", 10);
				paramObj.put("userid", AppConfig.currentMember.getUserid() + "");
				paramArray.put(paramObj);
				String param = paramArray.toString();
				// request parameters are sent encrypted; the reply message is decrypted with the same key
				param = CryptoUtil.encrypt(AppConfig.desKey, param);
				List<NameValuePair> formParams = new ArrayList<NameValuePair>();
				formParams = PreferenceUtil.addCommonParams(formParams, param);
				HttpPost httpPost = new HttpPost("http://service.example/jf/JFServiceV3_listPointsRecordOrder.action");
				DefaultHttpClient httpClient = new DefaultHttpClient();
				httpPost.setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));
				// Connect and read timeouts are both 4000 ms, and the retry handler allows zero
				// retries, so a slow or failed request gives up after one attempt.
				httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 4000);
				httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 4000);
				httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0,false));
				HttpResponse response = httpClient.execute(httpPost);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String result = EntityUtils.toString(response.getEntity());
					JSONArray resultArray = new JSONArray(result);
					String codeText = resultArray.getJSONObject(0).getString("code");
					String message = resultArray.getJSONObject(0).getString("message");
					message = CryptoUtil.decrypt(AppConfig.desKey, message);
					// A non-numeric code makes parseInt throw, and the catch turns that into -1.
					code = Integer.parseInt(codeText);
					if (code == 0) {
						JSONArray jsonArray = new JSONArray(message);
						// total is written before the records are read, so an exception inside the
						// loop returns -1 with total already replaced while data still holds the
						// previous page.
						results.put("total", jsonArray.getJSONObject(0).getInt("total"));
						JSONArray data = new JSONArray(jsonArray.getJSONObject(0).getJSONArray("data").toString());
						List<Map<String, Object>> pointsRecords = new ArrayList<Map<String, Object>>();
						for (int i = 0; i < data.length(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("reason", data.getJSONObject(i).getString("reason"));
							map.put("score", data.getJSONObject(i).getString("score"));
							// The "status" key is filled from the reply's reason1 field, and
							// "time" comes from the nested timeStamp object.
							map.put("status", data.getJSONObject(i).getString("reason1"));
							map.put("time", data.getJSONObject(i).getJSONObject("timeStamp").getString("time"));
							pointsRecords.add(map);
						}
						results.put("data", pointsRecords);
					}
				}
			} catch (Exception e) {
				code = -1;
			}
		}
		return code;
	}

	// last loaded page of points records, under "total" and "data"
	public static HashMap<String, Object> results = new HashMap<String, Object>();

	/**
	 * Sends a sign request for the device MAC, plus the userid when a member is set, and returns a
	 * new SignModel. On code 0 the score comes from the decrypted message. Any other server code
	 * stores the decrypted text as the message. No network, a non-200 status or any exception sets
	 * code -1, with no score or message.
	 */
	public static SignModel sign() {
		SignModel signModel = new SignModel();
		if (NetworkUtil.isNetworkAvailable()) {
			try {
				JSONArray paramArray = new JSONArray();
				JSONObject paramObj = new JSONObject();
				paramObj.put("usermac", PreferenceUtil.getMacAddress());
				// With no member set, userid is left out instead of causing an exception, unlike
				// getPointsRecords and getIntegral.
				if (AppConfig.currentMember != null) {
					paramObj.put("userid", AppConfig.currentMember.getUserid());
				}
				paramArray.put(paramObj);
				String param = paramArray.toString();
				param = CryptoUtil.encrypt(AppConfig.desKey, param);
				List<NameValuePair> formParams = new ArrayList<NameValuePair>();
				formParams = PreferenceUtil.addCommonParams(formParams, param);
				HttpPost httpPost = new HttpPost("http://service.example/jf/JFServiceV3_sign.action");
				DefaultHttpClient httpClient = new DefaultHttpClient();
				httpPost.setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));
				httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 4000);
				httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 4000);
				httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0,false));
				HttpResponse response = httpClient.execute(httpPost);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String result = EntityUtils.toString(response.getEntity());
					JSONArray resultArray = new JSONArray(result);
					String codeText = resultArray.getJSONObject(0).getString("code");
					String message = resultArray.getJSONObject(0).getString("message");
					message = CryptoUtil.decrypt(AppConfig.desKey, message);
					int code = Integer.parseInt(codeText);
					if (code == 0) {
						// On success the message is parsed as a JSON object; on any other code it
						// is kept as raw text.
						JSONObject jsonObject = new JSONObject(message);
						String score = jsonObject.getString("score");
						signModel.setCode(code);
						signModel.setScore(score);
					} else {
						signModel.setCode(code);
						signModel.setMessage(message);
					}
				}else{
					signModel.setCode(-1);
				}
			} catch (Exception e) {
				signModel.setCode(-1);
			}
		}else{
			signModel.setCode(-1);
		}
		return signModel;
	}

	/**
	 * Hands a SignTask to ExecutorHelper. The task calls getIntegral, not sign, so the listener
	 * gets an Integer code rather than a SignModel.
	 */
	public static void signAsync(ResponseListener listener) {
		ExecutorHelper.executeTask(new SignTask(listener));
	}
	
	/**
	 * Queues an InviteTask; the listener, if any, later receives the InviteModel on the UI thread.
	 */
	public static void inviteAsync(String type, ResponseListener listener){
		ExecutorHelper.executeTask(new InviteTask(type, listener));
	}

	/**
	 * Sends an invite request and fills a new InviteModel the same way sign does: the score on
	 * code 0, the decrypted message on another server code, and -1 otherwise.
	 */
	static InviteModel invite(String type) {
		InviteModel inviteModel = new InviteModel();
		if (NetworkUtil.isNetworkAvailable()) {
			try {
				JSONArray paramArray = new JSONArray();
				JSONObject paramObj = new JSONObject();
				paramObj.put("usermac", PreferenceUtil.getMacAddress());
				if (AppConfig.currentMember != null) {
					paramObj.put("userid", AppConfig.currentMember.getUserid());
				}
				// Only the exact string "QQ" maps to type 0; any other value, null included, sends
				// type 1.
				if ("QQ".equals(type)) {
					paramObj.put("type", 0);
				} else {
					paramObj.put("type", 1);
				}
				paramArray.put(paramObj);
				String param = paramArray.toString();
				param = CryptoUtil.encrypt(AppConfig.desKey, param);
				List<NameValuePair> formParams = new ArrayList<NameValuePair>();
				formParams = PreferenceUtil.addCommonParams(formParams, param);
				HttpPost httpPost = new HttpPost("http://service.example/wechat/InvinteService_invinteFriend.action");
				DefaultHttpClient httpClient = new DefaultHttpClient();
				httpPost.setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));
				httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 4000);
				httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 4000);
				httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0,false));
				HttpResponse response = httpClient.execute(httpPost);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String result = EntityUtils.toString(response.getEntity());
					JSONArray resultArray = new JSONArray(result);
					String codeText = resultArray.getJSONObject(0).getString("code");
					String message = resultArray.getJSONObject(0).getString("message");
					message = CryptoUtil.decrypt(AppConfig.desKey, message);
					int code = Integer.parseInt(codeText);
					if (code == 0) {
						JSONObject jsonObject = new JSONObject(message);
						String score = jsonObject.getString("score");
						inviteModel.setCode(code);
						inviteModel.setScore(score);
					} else {
						inviteModel.setCode(code);
						inviteModel.setMessage(message);
					}
				}else{
					inviteModel.setCode(-1);
				}
			} catch (Exception e) {
				inviteModel.setCode(-1);
			}
		}else{
			inviteModel.setCode(-1);
		}
		return inviteModel;
	}

	/**
	 * Reads the member's points, stores them into AppConfig.currentMember and returns the server
	 * code. It returns -1 when offline, on a non-200 status or on an exception. A null
	 * currentMember throws inside the try and so yields -1.
	 */
	static int getIntegral() {
		int code = -1;
		if (NetworkUtil.isNetworkAvailable()) {
			try {
				JSONArray paramArray = new JSONArray();
				JSONObject paramObj = new JSONObject();
				paramObj.put("userid", AppConfig.currentMember.getUserid());
				paramArray.put(paramObj);
				String param = paramArray.toString();
				param = CryptoUtil.encrypt(AppConfig.desKey, param);
				List<NameValuePair> formParams = new ArrayList<NameValuePair>();
				formParams = PreferenceUtil.addCommonParams(formParams, param);
				HttpPost httpPost = new HttpPost("http://service.example/jf/JFServiceV3_memberIntegral.action");
				DefaultHttpClient httpClient = new DefaultHttpClient();
				httpPost.setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));
				httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 4000);
				httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 4000);
				httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0,false));
				HttpResponse response = httpClient.execute(httpPost);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String result = EntityUtils.toString(response.getEntity());
					JSONArray resultArray = new JSONArray(result);
					String codeText = resultArray.getJSONObject(0).getString("code");
					String message = resultArray.getJSONObject(0).getString("message");
					message = CryptoUtil.decrypt(AppConfig.desKey, message);
					// code is already 0 before the score is parsed. A score parseInt rejects, such
					// as "12.5", therefore still ends as -1 through the catch, and the member's
					// score stays unchanged.
					code = Integer.parseInt(codeText);
					if (code == 0) {
						JSONObject jsonObject = new JSONObject(message);
						String score = jsonObject.getString("score");
						AppConfig.currentMember.setScore(Integer.parseInt(score));
					}
				}
			} catch (Exception e) {
				code = -1;
			}
		}
		return code;
	}
}
