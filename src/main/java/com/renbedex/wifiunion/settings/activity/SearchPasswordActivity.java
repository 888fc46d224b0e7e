/*
 * Lets the user filter a WiFi password list, passed in as "passwordlist", by SSID while typing.
 * onCreate copies every entry into showPasswordList, which backs WifiPassAdapter. Each text change
 * calls setList, which rebuilds showPasswordList from allPasswordList and redraws. Tapping a row
 * with a non-empty SSID opens a dialog holding a DialogListView.
 */
package com.renbedex.wifiunion.settings.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.renbedex.base.ui.DialogListView;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.model.WifipasswordModel;
import com.renbedex.wifiunion.settings.adapter.WifiPassAdapter;
import com.renbedex.wifiunion.wifi.list.MenuItemAdapter;

import java.util.ArrayList;

public class SearchPasswordActivity extends Activity {

	private ListView mlist;
	private ImageView rightImageView;
	Context mContext;
	private EditText inputText;
	Dialog dialog;
	/**
	 * Full list from the launching intent, left unchanged; setList filters from it each time.
	 */
	private ArrayList<WifipasswordModel> allPasswordList; // 所有已加载的密码
	ArrayList<WifipasswordModel> showPasswordList = new ArrayList<WifipasswordModel>();
	WifiPassAdapter wifiPassAdapter;
	private Handler handler = new Handler();

	/**
	 * Empty text restores every entry; otherwise it keeps entries whose ssid contains the text,
	 * ignoring case, so "home" matches "MyHome_5G". It needs allPasswordList, wifiPassAdapter and
	 * each ssid to be non-null.
	 */
	@SuppressLint("DefaultLocale")
	final void setList(String str) {
		if (str.equals("")) {
			showPasswordList.clear();
			showPasswordList.addAll(allPasswordList);
		} else {
			showPasswordList.clear();
			for (WifipasswordModel model : allPasswordList) {
				if (model.ssid.toLowerCase().contains(str.toLowerCase())) {
					showPasswordList.add(model);
				}
			}
		}
		wifiPassAdapter.notifyDataSetChanged();
	}

	/**
	 * Menu entries taken from AppConfig.lookPassMenu.
	 */
	int[] ItemStrings = AppConfig.lookPassMenu;
	public DialogListView dListView;
	public MenuItemAdapter dListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchpassword);
		allPasswordList = (ArrayList<WifipasswordModel>) getIntent()
				.getSerializableExtra("passwordlist");
		rightImageView = (ImageView) findViewById(R.id.searchpassword_top_right);
		rightImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchPasswordActivity.this.finish();
			}
		});
		inputText = (EditText) findViewById(R.id.searchpassword_top_inputText);
		inputText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				setList(s.toString());

			}
		});
		mlist = (ListView) findViewById(R.id.searchpassword_listView);
		// The adapter is created only when the extra held a list.
		if (allPasswordList != null && allPasswordList.size() >= 0) {
			showPasswordList.addAll(allPasswordList);
			wifiPassAdapter = new WifiPassAdapter(SearchPasswordActivity.this,
					showPasswordList);
			mlist.setAdapter(wifiPassAdapter);
		}
		mlist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// Indexes the filtered list, so the tapped row matches what is on screen.
				WifipasswordModel model = showPasswordList.get(position);
				if (model.ssid == null || model.ssid.equals("")) {
					return;
				}
				// A new dialog is built on every tap.
				dialog = new Dialog(SearchPasswordActivity.this,
						com.renbedex.wifiunion.R.style.CustomDialogTheme);
				dialog.setContentView(R.layout.list);
				dListView = (DialogListView) dialog
						.findViewById(R.id.list_custom);
				dialog.show();
			}
		});
	}

}
