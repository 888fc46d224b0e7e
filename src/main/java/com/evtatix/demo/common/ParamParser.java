/*
 * Converts between query strings and maps, URL-decoding when parsing and URL-encoding when
 * building, both in UTF-8.
 */
package com.evtatix.demo.common;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Query strings (k=v&k2=v2) to maps and back; values are URL-encoded as UTF-8.
 */
public final class ParamParser {
	private ParamParser() {
	}

	public static Map<String, String> parse(String query) {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null)
			return map;
		// Pairs with no '=' or an empty key are skipped, and a later duplicate key overwrites the
		// earlier one. Example: "a=1&=2&b&a=x%20y" gives {a="x y"}.
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			if (i <= 0)
				continue;
			try {
				map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			} catch (Exception e) {
				// URLDecoder throws on a malformed escape; the raw key and value are then kept as
				// they are.
				map.put(pair.substring(0, i), pair.substring(i + 1));
			}
		}
		return map;
	}

	public static String toQueryString(Map<String, Object> map) {
		StringBuilder sb = new StringBuilder();
		// A null map gives an empty string.
		if (map == null)
			return "";
		for (Map.Entry<String, Object> e : map.entrySet()) {
			if (sb.length() > 0)
				sb.append('&');
			try {
				// A null value becomes empty, so {k=null} gives "k=". Pair order follows the map's
				// iteration order, which for a HashMap is not fixed.
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
			} catch (Exception ex) {
				sb.append(e.getKey()).append('=').append(e.getValue());
			}
		}
		return sb.toString();
	}
}
