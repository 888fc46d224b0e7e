/*
 * Supplies the server's clock as a decimal string, and an uppercase SHA-1 signature over fixed
 * config values, a timestamp and request parameters. getServerTime stores one server reading
 * together with the local time it was taken. For an hour after that it extrapolates from the
 * stored pair instead of calling the network. The pair lives in static fields shared by all
 * callers and is read and written without synchronization.
 */
package com.renbedex.wifiunion.api;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.util.EntityUtils;
import org.apache.commons.codec.digest.DigestUtils;

import com.renbedex.wifiunion.comm.AppConfig;

public class ServerTimeClient {
	public static ServerTimeClient instance;

	private static long serverTime = 0;
	private static long syncedAt = 0;

	/**
	 * Creates the instance on the first call. Every other member is static, so the instance itself
	 * carries none of the cached state.
	 */
	public static ServerTimeClient getInstance() {
		if (ServerTimeClient.instance == null) {
			ServerTimeClient.instance = new ServerTimeClient();
		}
		return ServerTimeClient.instance;
	}

	/**
	 * Within 3,600,000 ms of the last sync this returns now + serverTime - syncedAt. For example,
	 * after a sync at local 1,000,000 with server value 5,000,000, a call at local 1,600,000
	 * returns "5600000". Past that window it posts with 4000 ms timeouts and no retries. A numeric
	 * body refreshes the cache, a non-numeric body clears it but is still returned, and a non-200
	 * status or IO error gives null.
	 */
	public static String getServerTime() {
		String timeStr = null;
		// 一小时内直接用缓存中的时间
		if (serverTime != 0 && syncedAt != 0) {
			long now = System.currentTimeMillis();
			if (now - syncedAt < 60 * 1000 * 60 * 1) {
				timeStr = String.valueOf(now + serverTime - syncedAt);
				return timeStr;
			}
		}

		HttpPost post = new HttpPost("http://api.hotspot.example/ServerTime_serverTime.action");
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.connection.timeout", 4 * 1000);
		httpClient.getParams().setParameter("http.socket.timeout", 4 * 1000);
		httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(
				0, false));
		try {
			HttpResponse response = httpClient.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String restring = EntityUtils.toString(response.getEntity());
				timeStr = restring;
				try {
					serverTime = Long.parseLong(restring);
					syncedAt = System.currentTimeMillis();
					return restring;
				} catch (Exception e) {
					serverTime = 0;
					syncedAt = 0;
					e.printStackTrace();
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return timeStr;

	}

	/**
	 * Concatenates AppConfig.desKey, AppConfig.signingFingerprint, time and params (null treated
	 * as empty) with no separators. It hashes the result with DigestUtils.shaHex and uppercases
	 * it, giving 40 hex characters. Changing the order or any part changes every signature.
	 */
	public static String sign(String params, String time) {
		String signStr = new StringBuilder().append(AppConfig.desKey)
				.append(AppConfig.signingFingerprint)
				.append(time)
				.append(params != null ? params : "")
				.toString();

		return DigestUtils.shaHex(signStr).toUpperCase();
	}
}
