/*
 * Asks the server for a random bean reward for the signed-in member and returns the count, or -1
 * for anything that is not a positive win. The user id is wrapped in a one-element JSON array,
 * encrypted with the shared DES key and posted with the common parameters. The reply is a JSON
 * array whose first object carries a code and an encrypted message holding the count.
 */
package com.renbedex.wifiunion.tryluck.mengdou;

import com.renbedex.base.util.CryptoUtil;
import com.renbedex.base.util.NetworkUtil;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.comm.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 试试手气的盟豆奖励
 */
public final class MengdouLoader {

	/**
	 * While true, a draw that wins nothing is followed by a fresh random draw (RandomLuckTask);
	 * while false, five counted clicks lead to a bean draw.
	 */
	public static boolean enabled = false;

	/**
	 * Asks the server to draw beans for the logged-in member. Blocks; call it off the UI thread.
	 *
	 * @return the beans won, or -1 when nothing was won or the request failed
	 */
	public static int fetchMengdou() {
		// Without a network or a signed-in member no request is made and -1 comes back at once.
		if (!NetworkUtil.isNetworkAvailable() || AppConfig.currentMember == null)
			return -1;
		try {
			JSONObject json = new JSONObject();
			json.put("userid", AppConfig.currentMember.getUserid() + "");
			JSONArray jsonArr = new JSONArray();
			jsonArr.put(json);
			String message = CryptoUtil.encrypt(AppConfig.desKey, jsonArr.toString());
			List<NameValuePair> nameValuePairs = PreferenceUtil.addCommonParams(new ArrayList<NameValuePair>(),
					message);

			HttpPost httpPost = new HttpPost("http://api.hotspot.example/mengdou/luckMengdou.action");
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpClient client = new DefaultHttpClient();
			// A connect or read that stalls past 5000 ms throws, lands in the catch block and so
			// yields -1.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);

			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				JSONArray jsonArray = new JSONArray(EntityUtils.toString(response.getEntity()));
				// Only code "0" counts as success; any other code, a non-200 status or unreadable
				// JSON falls through to -1.
				if ("0".equals(jsonArray.getJSONObject(0).getString("code"))) {
					String result = CryptoUtil.decrypt(AppConfig.desKey,
							jsonArray.getJSONObject(0).getString("message"));
					int mengdou = new JSONObject(result).getInt("mengdou");
					// A zero or negative count is folded into -1, so callers see one value for
					// every kind of no-win.
					return mengdou > 0 ? mengdou : -1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
}
