/*
 * Builds the whole POST body in memory, writes it in one go, then reads the reply fully into a
 * string. Any network error or non-200 status reaches the caller as an exception.
 */
package com.renbedex.wifiunion.tryluck.joke.request.util;

import com.renbedex.wifiunion.tryluck.joke.request.ApiRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;

/**
 * Sends an ApiRequest as a POST: a url-encoded form, or multipart/form-data when it has files.
 */
public final class HttpExecutor {

	/**
	 * Returns the response body, decoded with the charset the server names (utf-8 when it names
	 * none). A status other than 200 throws.
	 */
	public static String execute(ApiRequest request) throws Exception {
		URL url = new URL(request.getUrl());
		// Uses the request's proxy when one is set, otherwise the default route.
		HttpURLConnection conn = (HttpURLConnection) (request.getProxy() == null ? url.openConnection()
				: url.openConnection(request.getProxy()));
		conn.setConnectTimeout(request.getConnectTimeout());
		conn.setReadTimeout(request.getReadTimeout());
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		// Custom headers are set first, so the Content-Type set below replaces any header of that
		// name.
		for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
			conn.setRequestProperty(header.getKey(), header.getValue());
		}
		String charset = request.getRequestCharset();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (request.getFiles().isEmpty()) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> param : request.getParams().entrySet()) {
				// Null values are left out entirely rather than sent as empty.
				if (param.getValue() == null)
					continue;
				if (form.length() > 0)
					form.append('&');
				// Params a=1 and q="x y" give "a=1&q=x+y"; keys and values are both encoded in the
				// request charset.
				form.append(URLEncoder.encode(param.getKey(), charset)).append('=')
						.append(URLEncoder.encode(param.getValue(), charset));
			}
			body.write(form.toString().getBytes(charset));
		} else {
			// The boundary is taken from the clock, so it differs on each call.
			String boundary = "----ApiRequest" + System.currentTimeMillis();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			for (Map.Entry<String, String> param : request.getParams().entrySet()) {
				if (param.getValue() == null)
					continue;
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
						+ "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes(charset));
			}
			// Each file is read whole into the in-memory body, so a large file costs that much
			// memory.
			for (Map.Entry<String, File> file : request.getFiles().entrySet()) {
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
						+ "\"; filename=\"" + file.getValue().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset));
				body.write(Files.readAllBytes(file.getValue().toPath()));
				body.write("\r\n".getBytes(charset));
			}
			// The closing boundary ends with two extra dashes.
			body.write(("--" + boundary + "--\r\n").getBytes(charset));
		}
		OutputStream out = conn.getOutputStream();
		try {
			body.writeTo(out);
		} finally {
			out.close();
		}
		// Any status other than 200, including 201 or 204, throws, and the body is then not read.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new java.io.IOException("HTTP " + conn.getResponseCode());
		}
		String responseCharset = "utf-8";
		String contentType = conn.getContentType();
		// For "text/html; charset=GBK" this picks "GBK"; the match ignores case.
		if (contentType != null && contentType.toLowerCase().contains("charset=")) {
			responseCharset = contentType.substring(contentType.toLowerCase().indexOf("charset=") + 8).trim();
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies 4096 bytes at a time until the end of the stream.
			for (int n = in.read(buffer); n != -1; n = in.read(buffer))
				result.write(buffer, 0, n);
			return new String(result.toByteArray(), responseCharset);
		} finally {
			// The stream and connection are released even when reading fails.
			in.close();
			conn.disconnect();
		}
	}
}
