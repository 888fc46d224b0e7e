/*
 * LinearLayout that inflates a status text and a list, shows a loading message, and binds the list
 * to an AppListAdapter built over arrayList. refreshData empties that list, tells the adapter, and
 * then calls showOrUpdateDianjoyOffer to load again; item taps go to DuomenItemClickListener.
 */
package com.renbedex.wifiunion.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.adapter.AppListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DuomenAppListView extends LinearLayout {
	
	List arrayList;
	private ListView mListView = null;
	private AppListAdapter mAdapter;
	private TextView novalueTextView;

	public DuomenAppListView(Context context) {
		super(context);
		init(context);
	}
	
	public DuomenAppListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		View layout = LayoutInflater.from(context).inflate(2130903080, this, true);
		
		novalueTextView = (TextView) layout.findViewById(R.id.na_novalue);
		novalueTextView.setVisibility(View.VISIBLE);
		novalueTextView.setText("数据加载中，请稍候...");
		// Created before the adapter, which is given this same list.
		arrayList = new ArrayList();
		mListView = (ListView) layout.findViewById(R.id.listview);
		mListView.setOnItemClickListener(new DuomenItemClickListener(this));
		mAdapter =  new AppListAdapter(getContext(), arrayList);
		mListView.setAdapter(mAdapter);
	}
	
	public void showOrUpdateDianjoyOffer()
	{
	}
	
	private void refreshData(){
		arrayList.clear();
		// Notified right after clearing, so the list view drops the old rows before new offers are
		// requested.
		mAdapter.notifyDataSetChanged();
		showOrUpdateDianjoyOffer();
	}
	

}
