/*
 * Fetches one page of followable WeChat accounts from the server off the calling thread and leaves
 * the parsed results in a shared static map. loadWechats hands a WechatListTask to the executor.
 * That task calls queryWechats, which posts an encrypted JSON request, decrypts the reply and
 * fills resultMap, then returns a numeric status. The task delivers that status to the listener on
 * the UI thread through WechatResultTask. Listeners receive only the code, so they must read
 * resultMap for the total and the account list.
 */
package com.renbedex.wifiunion.api;

import com.renbedex.base.util.CryptoUtil;
import com.renbedex.base.util.NetworkUtil;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.action.model.WechatAccountInfo;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.async.listener.ResponseListener;
import com.renbedex.wifiunion.executor.ExecutorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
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

public final class WechatListLoader {

	private static String mockResponse = "\\{\"total\": \"7\",\"data\": \\[\\{"
			+ "\"wechatid\": \"215028\",\"wechatlogo\": \"\",\"description\": \"您已经成功获得盟豆\",\"wechatname\": \"热点助手新消息\",\"price\": \"50\"\\},"
			+ "\\{\"wechatid\": \"207689\",\"wechatlogo\": \"\",\"description\": \"您已经成功获得盟豆\",\"wechatname\": \"热点助手新消息\",\"price\": \"50\"\\},"
			+ "\\{\"wechatid\": \"156446\",\"wechatlogo\": \"\",\"description\": \"您已经成功获得盟豆\",\"wechatname\": \"热点助手新消息\",\"price\": \"50\"\\},"
			+ "\\{\"wechatid\": \"76690\",\"wechatlogo\": \"\",\"description\": \"您已经成功获得盟豆\",\"wechatname\": \"热点助手新消息\",\"price\": \"50\"\\},"
			+ "\\{\"wechatid\": \"76140\",\"wechatlogo\": \"\",\"description\": \"您已经成功获得盟豆\",\"wechatname\": \"热点助手新消息\",\"price\": \"50\"\\},"
			+ "\\{\"wechatid\": \"76139\", \"wechatlogo\": \"\",\"description\": \"您已经成功获得盟豆\",\"wechatname\": \"热点助手新消息\",\"price\": \"50\" \\},"
			+ "\\{\"wechatid\": \"76135\",\"wechatlogo\": \"\",\"description\": \"您已经成功获得盟豆\",\"wechatname\": \"热点助手新消息\",\"price\": \"50\"\\}\\]\\}";

	/**
	 * Returns at once; the listener is called later on the UI thread with queryWechats' code, or
	 * never if it is null.
	 */
	public static void loadWechats(int page, int pageSize, String sortField,
			ResponseListener responseListener) {
		ExecutorHelper.executeTask(new WechatListTask(page, pageSize,
				sortField, responseListener));
	}

	/**
	 * Shared by all requests: "total" holds an Integer and "data" a List of WechatAccountInfo,
	 * written only when the server answers code 0. After a failure they still hold the previous
	 * page, and because total is written before the list is parsed, a parse error can leave total
	 * new and data old.
	 */
	public static HashMap<String, Object> resultMap = new HashMap<String, Object>();

	/**
	 * Synchronized, so concurrent tasks send one request at a time and never interleave their
	 * writes to resultMap. Returns -1 with no network, on a non-200 status or on any exception;
	 * otherwise it returns the server's code parsed as an int.
	 */
	static synchronized int queryWechats(int pagenum, int pagesize) {
		if (!NetworkUtil.isNetworkAvailable())
			return -1;
		List<WechatAccountInfo> listData = new ArrayList<WechatAccountInfo>();
		int resultCode = -1;
		try {
			HttpPost httpPost = null;
			String methodPath = "/wechat/WechatService_queryWechats.action";

			// 拼接json对象
			org.json.JSONObject json = new org.json.JSONObject();
			json.put("pagenum", pagenum);
			json.put("pagesize", pagesize);
			// currentMember must be set before this call; a null member throws here, and the catch
			// turns that into -1.
			json.put("userid", AppConfig.currentMember.getUserid() + "");

			org.json.JSONArray jsonArr = new JSONArray();
			// The server expects an array of one object, so page 2 of size 10 becomes
			// [{"pagenum":2,"pagesize":10,"userid":"…"}] before it is encrypted with desKey.
			jsonArr.put(json);
			String temp = jsonArr.toString();
			String jsonString = CryptoUtil.encrypt(AppConfig.desKey, temp);
			// 组装post请求参数
			List<NameValuePair> nameValuePairs = PreferenceUtil.addCommonParams(
					new ArrayList<NameValuePair>(), jsonString);

			httpPost = new HttpPost("http://api.appservice.example" + methodPath);

			HttpClient client = new DefaultHttpClient();

			HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8);
			httpPost.setEntity(entity);

			// Both the connect and the read timeout are 5000 ms, so a stalled server ends the call
			// with -1 after about five seconds per phase.
			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			client.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 5000);

			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {// 服务器反馈成功
				String result = EntityUtils.toString(response.getEntity());
				JSONArray jsonArray = new org.json.JSONArray(result);
				// Only the first element of the reply array is read; its message field carries the
				// encrypted payload, which is decrypted even when code is not 0.
				String code = jsonArray.getJSONObject(0).getString("code");
				String message = jsonArray.getJSONObject(0).getString("message");
				String string = CryptoUtil.decrypt(AppConfig.desKey, message);
				if (code.equals("0")) {
					JSONObject jb = new JSONObject(string);
					resultMap.put("total", jb.getInt("total"));
					// json解析
					if (jb.getInt("total") != 0) {
						JSONArray jsonObject = jb.getJSONArray("data");
						for (int i = 0; i < jsonObject.length(); i++) {
							WechatAccountInfo wai = new WechatAccountInfo();
							JSONObject jsonObject2 = jsonObject.getJSONObject(i);
							// getString throws when a key is absent, so every entry must carry
							// wechatid, wechatlogo, wechatname, brief, description, price and
							// followdays, and one missing key aborts the whole page with -1; only
							// isforward and maypubnum are optional.
							wai.setWeiChatId(jsonObject2.getString("wechatid"));
							wai.setWeiChatIcon(jsonObject2
									.getString("wechatlogo"));
							wai.setWeiChatName(jsonObject2
									.getString("wechatname"));
							wai.setBrief(jsonObject2.getString("brief"));
							wai.setDescription(jsonObject2
									.getString("description"));
							wai.setScore(jsonObject2.getString("price"));
							wai.setFollowDay(jsonObject2
									.getString("followdays"));
							if (jsonObject2.has("isforward"))
								wai.setIsforward(jsonObject2.getInt("isforward"));
							if (jsonObject2.has("maypubnum"))
								wai.setMayPubNum(jsonObject2.getInt("maypubnum"));
							listData.add(wai);
						}
					}
					// When code is 0 the list is stored even if total is 0, so readers then see an
					// empty list rather than the previous page.
					resultMap.put("data", listData);
				}
				// parseInt throws on a non-numeric code, which also ends in -1.
				resultCode = Integer.parseInt(code);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultCode;
	}
}
