/*
 * Supplies the carrier portal accounts stored as a JSON array under clientAccounts. load reads the
 * stored list. Only if it is empty does it call ServerController.refreshAccounts and read the
 * preference again, so any accounts that refresh stored are returned.
 */
package com.evtatix.demo.connect;

import android.content.Context;

import com.evtatix.demo.controller.ServerController;
import com.evtatix.demo.sdkEntity.ClientAccount;
import com.evtatix.demo.tools.WiFiinPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The carrier portal accounts kept by ServerApi.refreshAccounts; fetched when none are kept.
 */
final class ClientAccounts {
	private ClientAccounts() {
	}

	static List<ClientAccount> load(Context context) {
		List<ClientAccount> list = read(context);
		// A failed refresh returns the empty list; load makes at most one network call.
		if (list.isEmpty() && new ServerController().refreshAccounts(context))
			list = read(context);
		return list;
	}

	private static List<ClientAccount> read(Context context) {
		List<ClientAccount> list = new ArrayList<ClientAccount>();
		try {
			String stored = WiFiinPreferences.getPreferenceString(context, "clientAccounts");
			if (stored.length() > 0) {
				JSONArray arr = new JSONArray(stored);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					ClientAccount ca = new ClientAccount();
					// optString gives empty text for a missing field instead of throwing, so
					// partial entries still load.
					ca.setAccount(o.optString("account"));
					ca.setPassword(o.optString("password"));
					list.add(ca);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
