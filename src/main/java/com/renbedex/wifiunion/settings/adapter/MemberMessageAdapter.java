/*
 * Shows member messages with an unread marker and routes row actions to MymsgActivity. A tap opens
 * the detail. A long press builds a menu dialog on the activity's shared DialogListView: the first
 * item marks the message read and the second deletes it.
 */
package com.renbedex.wifiunion.settings.adapter;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbedex.base.ui.DialogListView;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.model.MemberMessage;
import com.renbedex.wifiunion.settings.activity.MymsgActivity;
import com.renbedex.wifiunion.wifi.list.MenuItemAdapter;

import java.util.ArrayList;

/**
 * Rows of the member's messages: a tap opens the message, a long press offers mark read / delete
 * (AppConfig.messageMenuItems).
 */
public class MemberMessageAdapter extends BaseAdapter {
	private ArrayList<MemberMessage> data = new ArrayList<MemberMessage>();
	/**
	 * Null until setData, so setData must run before any row is tapped.
	 */
	private MymsgActivity activity;

	/**
	 * Swaps in the list and activity without notifying the list view.
	 */
	public void setData(ArrayList<MemberMessage> data, MymsgActivity activity) {
		this.data = data;
		this.activity = activity;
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_message_item, parent, false);
		}
		final MemberMessage msg = data.get(position);
		((TextView) convertView.findViewById(R.id.message_item_title)).setText(msg.title);
		((TextView) convertView.findViewById(R.id.message_item_time)).setText(msg.createtime);
		// An isread value of 0 shows the marker; INVISIBLE hides it but keeps its layout space.
		convertView.findViewById(R.id.message_item_unread).setVisibility(msg.isread == 0 ? View.VISIBLE : View.INVISIBLE);
		// Listeners are set on every bind so that a recycled row acts on its current message, not
		// the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.goMsgDetail(msg);
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				showMenu(msg);
				// Returning true consumes the long press, so no plain click follows it.
				return true;
			}
		});
		return convertView;
	}

	private void showMenu(final MemberMessage msg) {
		final Dialog dialog = new Dialog(activity, R.style.MyDialog);
		// The DialogListView is created once and kept on the activity; later menus reuse it.
		if (activity.dListView == null) {
			activity.dListView = new DialogListView(activity);
		}
		activity.dListAdapter = new MenuItemAdapter(activity, AppConfig.messageMenuItems);
		activity.dListView.listView.setAdapter(activity.dListAdapter);
		activity.dListView.titleText.setText(msg.title);
		activity.dListView.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog closes before the action runs; positions other than 0 and 1 do
				// nothing.
				dialog.dismiss();
				if (position == 0) {
					activity.markMsg(msg);
				} else if (position == 1) {
					activity.deleteMsg(msg);
				}
			}
		});
		// A view can have only one parent, so the reused list is detached from the previous dialog
		// before becoming this one's content.
		if (activity.dListView.getParent() != null) {
			((ViewGroup) activity.dListView.getParent()).removeView(activity.dListView);
		}
		dialog.setContentView(activity.dListView);
		dialog.show();
	}
}
