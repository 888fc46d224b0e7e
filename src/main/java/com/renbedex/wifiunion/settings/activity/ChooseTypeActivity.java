/*
 * Lists the place types in AppConfig.perfectWifiItems, which holds string resource ids, and
 * returns the tapped one as text. If a WifiInfoModel came in the "wifiinfo" extra, its placeType
 * is set as well.
 */
package com.renbedex.wifiunion.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.TopBar;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.wifi.list.MenuItemAdapter;

/**
 * Place type of a shared hotspot (AppConfig.perfectWifiItems): the chosen one goes back as "placeType"
 * with RESULT_OK.
 */
public class ChooseTypeActivity extends BaseSwipeBackActivity {

	WifiInfoModel wifiInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_choose_type);
		// Null when the caller sent no wifiinfo extra; the click handler checks for that.
		wifiInfo = (WifiInfoModel) getIntent().getSerializableExtra("wifiinfo");
		TopBar top = (TopBar) findViewById(R.id.choose_type_top);
		top.leftButton.setImageResource(R.drawable.back);
		top.titleText.setText(R.string.member_choose_type);
		top.leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.choose_type_list);
		// The adapter and the click handler read the same array, so a position maps straight to a
		// resource id.
		listView.setAdapter(new MenuItemAdapter(this, AppConfig.perfectWifiItems));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Resolved through getString, so the caller receives the text rather than the
				// resource id.
				String placeType = getString(AppConfig.perfectWifiItems[position]);
				if (wifiInfo != null) {
					wifiInfo.placeType = placeType;
				}
				Intent data = new Intent();
				data.putExtra("placeType", placeType);
				// Leaving through the back button sets no result, so the caller then sees
				// RESULT_CANCELED.
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
