/*
 * Binds WechatAccountInfo items to rows of the wxchat_list_item layout, with a ViewHolder kept in
 * each row's tag so recycled rows skip the view lookups. Data arrives after construction through
 * setData; until then getCount reports 0, so the list asks for no rows.
 */
package com.renbedex.wifiunion.action.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.action.model.WechatAccountInfo;

import java.util.List;

/**
 * Rows of public accounts: logo, name, brief, the beans following gives, and whether the account
 * is already followed (isforward 1).
 */
public class WechatListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Null until setData is called.
	 */
	private List<WechatAccountInfo> list;

	public WechatListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The adapter shows this list itself, not a copy; call notifyDataSetChanged after changing it.
	 */
	public void setData(List<WechatAccountInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.wxchat_list_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.wxchat_list_item_icon);
			holder.name = (TextView) convertView.findViewById(R.id.wxchat_list_item_name);
			holder.description = (TextView) convertView.findViewById(R.id.wxchat_list_item_description);
			holder.score = (TextView) convertView.findViewById(R.id.wxchat_list_item_score);
			holder.state = (TextView) convertView.findViewById(R.id.wxchat_list_item_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WechatAccountInfo info = list.get(position);
		// Placeholder first, so a reused row drops its old logo while the new one loads.
		holder.icon.setImageResource(R.drawable.jiazai_touxiang);
		ImageLoader.getInstance().displayImage(info.getWeiChatIcon(), holder.icon);
		holder.name.setText(info.getWeiChatName());
		// A null or empty brief shows a fixed placeholder text instead of a blank line.
		holder.description.setText(TextUtils.isEmpty(info.getBrief()) ? "暂无" : info.getBrief());
		// A score of 20 gives "+20盟豆".
		holder.score.setText("+" + info.getScore() + "盟豆");
		// Only isforward 1 counts as followed; 0 or any other value shows the not-followed text.
		holder.state.setText(info.getIsforward() == 1 ? "已关注" : "未关注");
		return convertView;
	}

	static final class ViewHolder {
		ImageView icon;
		TextView name;
		TextView description;
		TextView score;
		TextView state;
	}
}
