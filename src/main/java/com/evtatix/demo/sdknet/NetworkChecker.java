/*
 * Makes one blocking HTTP GET per call, so it must run off the main thread. The answer is judged
 * by its status and its exact body.
 */
package com.evtatix.demo.sdknet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tells whether the device is online past the portal: the probe page must answer its exact
 * "Success" body without a redirect.
 */
public class NetworkChecker {
	static final String PROBE_URL = "http://api.wifiu.cc/wifiUnion/success.html";
	static final String SUCCESS = "<HTML><HEAD><TITLE>Success</TITLE></HEAD><BODY>Success</BODY></HTML>";

	/**
	 * 1 when online, 0 when a portal answers instead, -1 on a network error.
	 */
	public int checkConnected() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(PROBE_URL).openConnection();
			// Redirects are not followed, so a portal's 3xx answer counts as a non-200 status and
			// gives 0 without reading the portal page.
			conn.setInstanceFollowRedirects(false);
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setUseCaches(false);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return 0;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			in.close();
			// Trim lets surrounding whitespace pass; any other difference in the body gives 0.
			return SUCCESS.equals(out.toString("UTF-8").trim()) ? 1 : 0;
		} catch (Exception e) {
			// Timeouts of 5 s on connect or read also land here.
			return -1;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
