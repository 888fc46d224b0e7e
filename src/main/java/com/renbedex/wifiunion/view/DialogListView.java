/*
 * Compound view that inflates the list dialog layout into itself and exposes its title and list
 * for callers to fill. Every constructor runs init, so the lookups happen during construction.
 */
package com.renbedex.wifiunion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbedex.wifiunion.R;

/**
 * 自定义列表对话框
 */
public class DialogListView extends RelativeLayout{

	public TextView titleText;
	public ListView listView;

	public DialogListView(Context context) {
		super(context);
		init(context);
	}

	public DialogListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public DialogListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Attaching to this layout makes the returned view this view, so the lookups search the
		// inflated children.
		View view = mInflater.inflate(R.layout.view_dialog_list, this,true);
		titleText = (TextView) view.findViewById(R.id.dialog_list_title);
		listView = (ListView) view.findViewById(R.id.dialog_list_listView);
	}
}
