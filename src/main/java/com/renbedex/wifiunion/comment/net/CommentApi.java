/*
 * Every public call queues a Runnable on ExecutorHelper that builds a JSON body, sends it through
 * post and turns the decrypted reply into a Page, a Boolean or a count. answer then hands the
 * result to the listener through RenbedexApplication.runOnUiThread. post is the single place that
 * encrypts, checks the HTTP status and server code, and decrypts; its null return is how every
 * caller learns of a failure.
 */
package com.renbedex.wifiunion.comment.net;

import com.renbedex.RenbedexApplication;
import com.renbedex.base.util.CryptoUtil;
import com.renbedex.base.util.NetworkUtil;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.async.listener.ResponseListener;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.comment.model.CommentData;
import com.renbedex.wifiunion.executor.ExecutorHelper;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Hotspot comments on the server: pages of comments by route MAC, posting, replies and counts.
 * Every call runs on the executor and answers on the main thread through the ResponseListener:
 * a Page or List of CommentData, Boolean for posts, or null on a failure.
 */
public final class CommentApi {
	/**
	 * Action names are appended to this prefix with ".action", giving for example
	 * CommentServiceV3_queryEvaluations.action.
	 */
	static final String BASE = "http://api.hotspot.example/comment/CommentServiceV3_";
	/**
	 * Sent as pagesize with every page request.
	 */
	public static final int PAGE_SIZE = 10;

	/** One page of comments plus the hotspot's average star level. */
	public static final class Page {
		public List<CommentData> list = new ArrayList<CommentData>();
		public float level;
		public int total;
	}

	private CommentApi() {
	}

	/**
	 * Posts message (encrypted JSON) with the common parameters to action; returns the decrypted
	 * message of a code "0" answer, "" when it has none, or null.
	 */
	static String post(String action, JSONObject body) {
		// With no network it returns null before any request is built.
		if (!NetworkUtil.isNetworkAvailable())
			return null;
		try {
			JSONArray arr = new JSONArray();
			arr.put(body);
			String message = CryptoUtil.encrypt(AppConfig.desKey, arr.toString());
			// The encrypted text of a one-element array holding body is passed to
			// PreferenceUtil.addCommonParams, whose list becomes the form body.
			List<NameValuePair> params = PreferenceUtil.addCommonParams(new ArrayList<NameValuePair>(), message);
			HttpPost post = new HttpPost(BASE + action + ".action");
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			DefaultHttpClient client = new DefaultHttpClient();
			// Ten-second connect and read timeouts and a zero-retry handler mean one attempt per
			// call.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
			client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
				return null;
			JSONObject res = new JSONArray(EntityUtils.toString(response.getEntity(), "UTF-8")).getJSONObject(0);
			// A missing code reads as "" and fails this check just like a non-zero one.
			if (!"0".equals(res.optString("code")))
				return null;
			String reply = res.optString("message");
			// Success with an empty message returns "" rather than null, so callers can tell
			// success without data apart from failure.
			if (reply.length() == 0)
				return "";
			return CryptoUtil.decrypt(AppConfig.desKey, reply);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	static void answer(final ResponseListener listener, final Object result) {
		// Without a listener the result is dropped; CommentSubmitCallback uses this when it only
		// wants requestCount to refresh the cache.
		if (listener == null)
			return;
		// Posted to the UI thread so listeners can touch views directly.
		RenbedexApplication.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onResponse(result);
			}
		});
	}

	static Page toPage(String reply) throws Exception {
		Page page = new Page();
		JSONObject o = new JSONObject(reply);
		// A missing level gives 0, a missing total 0 and a missing list an empty page.
		page.level = (float) o.optDouble("level", 0);
		page.total = o.optInt("total");
		JSONArray arr = o.optJSONArray("list");
		if (arr != null)
			for (int i = 0; i < arr.length(); i++)
				page.list.add(CommentData.fromJson(arr.getJSONObject(i)));
		return page;
	}

	/** Page pageNo (from 1) of the comments on the hotspot; answers a Page. */
	public static void loadPage(int pageNo, String routeMac, ResponseListener listener) {
		// The hotspot is selected by routemac; requestReplies uses the same loader with
		// evalutionid.
		loadPage("queryEvaluations", "routemac", routeMac, pageNo, listener);
	}

	public static void loadFirstPage(String routeMac, ResponseListener listener) {
		loadPage(1, routeMac, listener);
	}

	/** Posts a comment with the hotspot's signal level; answers Boolean. */
	public static void postComment(CommentData data, String wifiLevel, ResponseListener listener) {
		send("addEvaluation", data, wifiLevel, listener);
	}

	/** Page pageNo (from 1) of the replies to comment id; answers a Page. */
	public static void requestReplies(int id, int pageNo, ResponseListener listener) {
		loadPage("queryReplies", "evalutionid", id, pageNo, listener);
	}

	/** Posts a reply; answers Boolean. */
	public static void submitReply(CommentData data, ResponseListener listener) {
		send("addReply", data, null, listener);
	}

	/** Page pageNo of what key=value selects at action; answers a Page, or null on a failure. */
	private static void loadPage(final String action, final String key, final Object value, final int pageNo,
			final ResponseListener listener) {
		ExecutorHelper.executeTask(new Runnable() {
			@Override
			public void run() {
				// Stays null on any failure, and the listener is called either way.
				Object result = null;
				try {
					JSONObject body = new JSONObject();
					body.put(key, value);
					// pageno is sent as given, so callers count pages from 1.
					body.put("pageno", pageNo);
					body.put("pagesize", PAGE_SIZE);
					String reply = post(action, body);
					if (reply != null)
						result = toPage(reply);
				} catch (Exception e) {
					e.printStackTrace();
				}
				answer(listener, result);
			}
		});
	}

	/** Posts data (with wifilevel unless null) to action, takes the id the server gives; answers Boolean. */
	private static void send(final String action, final CommentData data, final String wifiLevel,
			final ResponseListener listener) {
		ExecutorHelper.executeTask(new Runnable() {
			@Override
			public void run() {
				String reply = null;
				try {
					JSONObject body = data.toJson();
					// Replies pass null, so only comments carry wifilevel.
					if (wifiLevel != null)
						body.put("wifilevel", wifiLevel);
					reply = post(action, body);
					// data is changed on the executor thread before the listener runs, so the
					// listener sees the server's id; a reply without an id keeps the old value.
					if (reply != null && reply.length() > 0)
						data.id = new JSONObject(reply).optInt("id", data.id);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Success means post returned non-null, even an empty reply; a JSON error while
				// reading the id after a successful post still reports true.
				answer(listener, Boolean.valueOf(reply != null));
			}
		});
	}

	/** Number of comments on the hotspot; caches {"count":n} in CommentCountCache and answers it. */
	public static void requestCount(final String routeMac, final ResponseListener listener) {
		// A null MAC returns at once without calling the listener.
		if (routeMac == null)
			return;
		ExecutorHelper.executeTask(new Runnable() {
			@Override
			public void run() {
				String result = null;
				try {
					JSONObject body = new JSONObject();
					body.put("routemac", routeMac);
					String reply = post("queryEvaluationCount", body);
					if (reply != null) {
						JSONObject count = new JSONObject();
						// Only the count is kept: a reply {"count":3,"level":4} is stored and
						// answered as {"count":3}, and a reply without count gives 0.
						count.put("count", new JSONObject(reply).optInt("count"));
						result = count.toString();
						CommentCountCache.countMap.put(routeMac, result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// On failure the listener is never called and the cache keeps its old entry.
				if (result != null)
					answer(listener, result);
			}
		});
	}
}
