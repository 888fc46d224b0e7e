/*
 * Binds a caller-owned list of offer maps to rows of the app_list_item layout, reusing recycled
 * rows through a ViewHolder kept in each row's tag. The list is read directly each time, so
 * getCount needs it to be non-null, and changes to it appear on the next redraw.
 */
package com.renbedex.wifiunion.action.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbedex.wifiunion.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the offer wall: icon, name, short text and the beans the offer gives (key "number").
 */
public class AppListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Each map is read by the keys icon, name, text and number; the first three are cast to
	 * String, so they must hold a String or null.
	 */
	private ArrayList<HashMap<String, Object>> list;

	public AppListAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
		mContext = context;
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
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent; the four child views are looked up only when a row is
			// first built, then reused from the tag.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.app_list_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.app_list_item_icon);
			holder.name = (TextView) convertView.findViewById(R.id.app_list_item_name);
			holder.text = (TextView) convertView.findViewById(R.id.app_list_item_text);
			holder.number = (TextView) convertView.findViewById(R.id.app_list_item_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = list.get(position);
		// The placeholder is set first so a recycled row doesn't keep showing the previous row's
		// icon while ImageLoader fetches the new one.
		holder.icon.setImageResource(R.drawable.jiazai_touxiang);
		ImageLoader.getInstance().displayImage((String) map.get("icon"), holder.icon);
		holder.name.setText((String) map.get("name"));
		holder.text.setText((String) map.get("text"));
		// number is joined as text, so any type works: 5 gives "+5盟豆", and a missing key gives
		// "+null盟豆".
		holder.number.setText("+" + map.get("number") + "盟豆");
		return convertView;
	}

	static final class ViewHolder {
		ImageView icon;
		TextView name;
		TextView text;
		TextView number;
	}
}
