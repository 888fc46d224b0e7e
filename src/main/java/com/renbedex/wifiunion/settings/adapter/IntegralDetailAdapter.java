/*
 * Binds each points record map to a row of four text fields, reusing recycled row views; setData
 * swaps in the list.
 */
package com.renbedex.wifiunion.settings.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbedex.wifiunion.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Rows of the points records: reason, score, status and time (keys of WifiApi.results "data"); the
 * time comes as milliseconds and shows as a date.
 */
public class IntegralDetailAdapter extends BaseAdapter {
	private final Activity activity;
	/**
	 * Starts empty, so getCount returns 0 before any setData call.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * One formatter per adapter, reused for every row as getView runs on the UI thread.
	 */
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	public IntegralDetailAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Replaces the list without notifying the view; call notifyDataSetChanged afterwards to
	 * redraw. The list must not be null.
	 */
	public void setData(List<Map<String, Object>> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.member_integral_item, parent, false);
		}
		// Reason, score and status may be absent and then show as empty. Time must be present and
		// a whole number of milliseconds; it is formatted in the device's time zone.
		Map<String, Object> row = data.get(position);
		((TextView) convertView.findViewById(R.id.integral_item_reason)).setText(text(row.get("reason")));
		((TextView) convertView.findViewById(R.id.integral_item_score)).setText(text(row.get("score")));
		((TextView) convertView.findViewById(R.id.integral_item_status)).setText(text(row.get("status")));
		((TextView) convertView.findViewById(R.id.integral_item_time)).setText(timeFormat.format(new Date(Long.parseLong(row.get("time").toString()))));
		return convertView;
	}

	/**
	 * Null-safe toString for the optional fields.
	 */
	private static String text(Object value) {
		return value == null ? "" : value.toString();
	}
}
