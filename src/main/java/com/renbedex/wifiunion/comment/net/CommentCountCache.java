/*
 * Written by CommentApi.requestCount from its executor task after each successful count; shown
 * code only replaces entries, never removes them.
 */
package com.renbedex.wifiunion.comment.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Last comment count answer per route MAC, as the JSON text {"count":n}.
 */
public final class CommentCountCache {
	public static final Map<String, String> countMap = new HashMap<String, String>();

	private CommentCountCache() {
	}
}
