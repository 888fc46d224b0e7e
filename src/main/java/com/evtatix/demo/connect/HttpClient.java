/*
 * Fetches portal pages over HttpURLConnection with 8-second connect and read timeouts, retrying
 * after exceptions and returning the body as text.
 */
package com.evtatix.demo.connect;

import com.evtatix.demo.tools.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP for the portal pages.
 */
public class HttpClient {
	public String encoding = "UTF-8";

	/**
	 * GET (isGet) or POST of url, tried retry more times on a network error; the body decoded with
	 * encoding, or null.
	 */
	public String send(String url, String encoding, boolean isGet, int retry) {
		// retry counts extra attempts, so retry 2 makes at most three requests. Only exceptions
		// lead to another try; any HTTP status, even 500, returns its body at once.
		for (int i = 0; i <= retry; i++) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod(isGet ? "GET" : "POST");
				conn.setConnectTimeout(8000);
				conn.setReadTimeout(8000);
				conn.setUseCaches(false);
				int code = conn.getResponseCode();
				// Error statuses are read from the error stream, so a 404 page comes back as text
				// just as a 200 would.
				InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
				if (in == null)
					return null;
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
				in.close();
				// A null encoding argument falls back to the encoding field, which is UTF-8 by
				// default.
				return out.toString(encoding == null ? this.encoding : encoding);
			} catch (Exception e) {
				Log.e("HttpClient", url + ": " + e);
			} finally {
				// The disconnect runs after every attempt, whether it succeeded or failed.
				if (conn != null)
					conn.disconnect();
			}
		}
		return null;
	}
}
