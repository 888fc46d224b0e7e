/*
 * Binds saved hotspot passwords to rows of name and "密码：" plus the password, reusing recycled row
 * views. The list reference is kept as given, so changes to it appear after notifyDataSetChanged.
 */
package com.renbedex.wifiunion.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.model.WifipasswordModel;

import java.util.ArrayList;

/**
 * Rows of saved hotspot passwords: name and password.
 */
public class WifiPassAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<WifipasswordModel> list;

	public WifiPassAdapter(Context context, ArrayList<WifipasswordModel> list) {
		this.context = context;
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
		// Inflated against the parent for layout params but not attached; the list view attaches
		// it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.member_wifi_pass_item, parent, false);
		}
		// A null password shows as the label alone, that is "密码：" with nothing after it.
		WifipasswordModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.wifi_pass_ssid)).setText(model.ssid);
		((TextView) convertView.findViewById(R.id.wifi_pass_passwd)).setText("密码：" + (model.passwd == null ? "" : model.passwd));
		return convertView;
	}
}
