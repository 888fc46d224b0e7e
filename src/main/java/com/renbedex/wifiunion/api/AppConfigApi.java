/*
 * Fetches the app's remote settings in one blocking HTTP POST and maps the first object of the
 * JSON array reply onto a new AppProperties. The form carries the device MAC from PreferenceUtil,
 * AppConfig.appName as the platform and an optional device token, followed by whatever
 * PreferenceUtil.addCommonParams contributes. Every failure path ends in null, so callers only
 * need a null check before using the settings.
 */
package com.renbedex.wifiunion.api;

import com.renbedex.base.util.NetworkUtil;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.model.AppProperties;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public final class AppConfigApi {
	/**
	 * A null or empty deviceToken only omits the devicetoken field. Every key read with getString
	 * below without a has() check is required, because org.json throws on a missing key and the
	 * catch then turns the whole result into null.
	 */
	public static AppProperties fetchAppProperties(String deviceToken) {
		if (!NetworkUtil.isNetworkAvailable()) {
			return null;
		}

		AppProperties conf = null;
		try {
			HttpPost post = new HttpPost("http://api.hotspot.example/wifi/RecordServiceV3_addRecord.action");
			List<org.apache.http.NameValuePair> formParams = new ArrayList<org.apache.http.NameValuePair>();
			formParams.add(new BasicNameValuePair("usermac", PreferenceUtil
					.getMacAddress()));
			formParams.add(new BasicNameValuePair("platform",
					AppConfig.appName));
			if (deviceToken != null && !deviceToken.equals("")) {
				formParams.add(new BasicNameValuePair("devicetoken",
						deviceToken));
			}
			
			// Null is passed where the MerchantApi calls pass their encrypted JSON payload. The
			// returned list replaces the local one, so any field must be added to formParams
			// before this call to be sent.
			formParams = PreferenceUtil.addCommonParams(formParams, null);
			
			post.setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));
			DefaultHttpClient httpclient = new DefaultHttpClient();
			// Both timeouts are 6000 ms. The retry handler with count 0 and
			// requestSentRetryEnabled false means a failed request is never re-sent, so one call
			// waits at most about one connect timeout plus one read timeout.
			httpclient.getParams().setParameter("http.connection.timeout", 6000);
			httpclient.getParams().setParameter("http.socket.timeout", 6000);
			httpclient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
			HttpResponse response = httpclient.execute(post);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String restring = EntityUtils.toString(response.getEntity());
				// Only element 0 is ever read. An empty array makes getJSONObject(0) throw, and
				// the method returns null.
				JSONArray array = new JSONArray(restring);
				String apkUrl = array.getJSONObject(0).getString("apkUrl");
				String testApkUrl = array.getJSONObject(0).getString("testUrl");
				String desKey = array.getJSONObject(0).getString("desKey");
				String channeledCode = array.getJSONObject(0).getString(
						"channel");
				String serverVersion = array.getJSONObject(0).getString(
						"serverVersion");
				String testVersion = array.getJSONObject(0).getString(
						"testVersion");
				String potalHtmlVersion = array.getJSONObject(0).getString(
						"potalHtmlVersion");
				String potalHtmlUrl = array.getJSONObject(0).getString(
						"potalHtmlUrl");
				String passwordDefaultUrl = array.getJSONObject(0).getString(
						"passwordDefaultUrl");
				String passwordSsidUrl = array.getJSONObject(0).getString(
						"passwordSsidUrl");
				String channelVersions = array.getJSONObject(0).getString(
						"channelMap");
				// Strips every backslash, so a stored value such as {\"a\":\"1\"} becomes
				// {"a":"1"}.
				channelVersions = channelVersions.replace("\\", "");
				String sensitiveWords = "";
				String signValue = "";

				// sensitiveWords and signValue are optional and default to an empty string. Unlike
				// the keys above, their absence does not abort the parse.
				if (array.getJSONObject(0).has("sensitiveWords")) {
					sensitiveWords = array.getJSONObject(0).getString(
							"sensitiveWords");
				}
				if (array.getJSONObject(0).has("signValue")) {
					signValue = array.getJSONObject(0).getString("signValue");
				}

				conf = new AppProperties();
				conf.setApkUrl(apkUrl);
				conf.setDesKey(desKey);
				conf.setTestApkUrl(testApkUrl);
				conf.setServerVersion(serverVersion);
				conf.setTestServerVersion(testVersion);
				conf.setPotalHtmlVersion(potalHtmlVersion);
				conf.setPotalHtmlUrl(potalHtmlUrl);
				conf.setPasswordDefaultUrl(passwordDefaultUrl);
				conf.setPasswordSsidUrl(passwordSsidUrl);
				conf.setChannel(channeledCode);
				conf.setChannelMap(channelVersions);
				conf.setSensitiveWords(sensitiveWords);
				conf.setSignValue(signValue);
				
				// When these two keys are absent their setters are never called, so the
				// AppProperties keeps whatever default it has for them.
				if (array.getJSONObject(0).has("hideNewsTitle")) {
					String data = array.getJSONObject(0).getString("hideNewsTitle");
					conf.setHideNewsTitle(data);
				}
				if (array.getJSONObject(0).has("hideAdvertisement")) {
					String data = array.getJSONObject(0).getString("hideAdvertisement");
					conf.setHideAdvertisement(data);
				}

			} else {
				System.out.println("Error Response: "+response.getStatusLine().toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Discards a partly filled object, so a parse failure after construction never reaches
			// the caller as half-set settings.
			conf = null;
		}
		return conf;
	}
}
