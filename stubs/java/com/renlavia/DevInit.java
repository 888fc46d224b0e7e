// Stand-in for the offer-wall ad SDK: offers come from a small data file (system property stub.offers,
// default stubs/offers.json under the working dir); download requests are only recorded in DOWNLOADS; no points
// are ever awarded.
package com.renlavia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DevInit {
	/** Offer names passed to download(...), in call order. */
	public static final List<String> DOWNLOADS = Collections.synchronizedList(new ArrayList<String>());

	static String currentUserId;

	public static void setCurrentUserID(Context context, String userId) {
		currentUserId = userId;
	}

	public static void getList(Context context, int page, int count, final GetAdListListener listener) {
		final List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		String error = null;
		try {
			File file = new File(System.getProperty("stub.offers", "stubs/offers.json"));
			JSONArray offers = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			for (int i = (page - 1) * count; i < offers.length() && i < page * count; i++) {
				JSONObject o = offers.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				for (Iterator<String> keys = o.keys(); keys.hasNext();) {
					String key = keys.next();
					Object value = o.get(key);
					map.put(key, value instanceof JSONArray || value instanceof JSONObject ? value.toString() : value);
				}
				list.add(map);
			}
		} catch (Exception e) {
			error = String.valueOf(e.getMessage());
		}
		final String failure = error;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (failure != null)
					listener.getAdListFailed(failure);
				else
					listener.getAdListSucceeded(list);
			}
		});
	}

	public static void download(Context context, String name, AdType type, OnAddPointsListener listener) {
		DOWNLOADS.add(name);
	}
}
