/*
 * Binds the member's shared hotspots to rows showing the name, a combined place-and-description
 * line, and the share time.
 */
package com.renbedex.wifiunion.settings.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.settings.activity.MywifiActivity;

import java.util.ArrayList;

/**
 * Rows of the hotspots the member shared: name, place type, description and share time.
 */
public class SharedWifiAdapter extends BaseAdapter {
	private final MywifiActivity activity;
	private final ArrayList<WifiInfoModel> list;

	public SharedWifiAdapter(MywifiActivity activity, ArrayList<WifiInfoModel> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.member_shared_wifi_item, parent, false);
		}
		// The name is shown as is; only the other fields pass through isBlank, and a blank time
		// shows as empty text.
		WifiInfoModel wifi = list.get(position);
		((TextView) convertView.findViewById(R.id.shared_wifi_ssid)).setText(wifi.ssid);
		// Place "Cafe" with description "Quiet" gives "Cafe  Quiet"; only one of them gives that
		// one alone; neither gives "待完善".
		StringBuilder info = new StringBuilder();
		if (!isBlank(wifi.placeType)) {
			info.append(wifi.placeType);
		}
		if (!isBlank(wifi.description)) {
			info.append(info.length() > 0 ? "  " : "").append(wifi.description);
		}
		((TextView) convertView.findViewById(R.id.shared_wifi_info)).setText(info.length() > 0 ? info : "待完善");
		((TextView) convertView.findViewById(R.id.shared_wifi_time)).setText(isBlank(wifi.createTime) ? "" : wifi.createTime);
		return convertView;
	}

	/**
	 * Null, empty and the literal text "null" all count as blank, so a missing server value never
	 * shows as the word null in these fields.
	 */
	private static boolean isBlank(String text) {
		return text == null || text.length() == 0 || "null".equals(text);
	}
}
