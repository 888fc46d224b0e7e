/*
 * Shows the saved Wi-Fi passwords passed in through the intent and narrows the list as the user
 * types. onCreate copies every entry into showPasswordList and binds the adapter to that list.
 * Each edit in the search box then goes through SearchTextWatcher to setList, which refills the
 * same list and tells the adapter to redraw. The back image just closes the screen.
 */
package com.renbedex.wifiunion.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.adapter.WifiPasswordAdapter;
import com.renbedex.wifiunion.model.WifipasswordModel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * @aim 搜索已经保存的密码
 */
public class SearchPasswordActivity extends Activity {

	private EditText inputText;	
	private ListView mlist;	
	private ImageView rightImageView;
	private ArrayList allPasswordList;	//所有被保存的密码
	// 为之后搜索做准备，记录了筛选之后展示出来的密码
	private ArrayList showPasswordList = new ArrayList();
	WifiPasswordAdapter wifiPassAdapter;	
	
	/**
	 * Filtering runs after each edit completes; a null Editable is treated as an empty query,
	 * which shows every saved entry.
	 */
	private class SearchTextWatcher implements  android.text.TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			if (s == null)
				setList("");
			else
				setList(s.toString());
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}
	
	class SearchBackClickListener implements OnClickListener
	{
		@Override
		public void onClick(View arg0) {
			finish();
		}
	}

	/**
	 * @func 搜索并调整布局
	 * @param s
	 */
	final void setList(String s) {
		// An empty query restores the full list. Otherwise an entry is kept when its ssid contains
		// the query, ignoring case, so typing "home" keeps an ssid such as "MyHome_5G".
		if (s.equals("")) {
			showPasswordList.clear();
			showPasswordList.addAll(allPasswordList);
		} else {
			showPasswordList.clear();
			for (Iterator iterator = allPasswordList.iterator(); iterator.hasNext();) {
				WifipasswordModel tempPass = (WifipasswordModel) iterator.next();
				if (tempPass.ssid.toLowerCase().contains(s.toLowerCase())) {
					showPasswordList.add(tempPass);
				}
			}
		}
		// The adapter was handed this same list object in onCreate, which is why the list is
		// cleared and refilled in place rather than replaced before the redraw.
		wifiPassAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		allPasswordList = (ArrayList) getIntent().getSerializableExtra("passwordlist");
		
		rightImageView = (ImageView) findViewById(R.id.serch_başla);
		rightImageView.setOnClickListener(new SearchBackClickListener());
		inputText = (EditText) findViewById(R.id.search_box);
		inputText.addTextChangedListener(new SearchTextWatcher());
		mlist = (ListView) findViewById(R.id.search_lis);
		
		if (allPasswordList != null && allPasswordList.size() >= 0) {
			showPasswordList.addAll(allPasswordList);
			wifiPassAdapter = new WifiPasswordAdapter(SearchPasswordActivity.this,showPasswordList);
			mlist.setAdapter(wifiPassAdapter);
		}
	}
}
