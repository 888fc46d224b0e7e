/*
 * Screen for nearby hotspots built on one FrameLayout: a list popup anchored to it and a location
 * card docked at its bottom, both given the same center point. onCreate builds both, then posts
 * ShowListRunnable so the popup appears once the layout is attached; the right top-bar button
 * shows the list again. Picking a hotspot with coordinates fills the card and reveals it, and
 * onDestroy dismisses the popup so it does not outlive the window.
 */
package com.renbedex.wifiunion.wifi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.renbedex.base.ui.TopBar;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.wifi.popup.WifiListPopup;
import com.renbedex.wifiunion.wifi.view.WiFiLocationView;

/**
 * Hotspots near the user's location: the list popup (nearest first) and, for the hotspot picked
 * from it, its place and distance.
 */
public class WiFiMapActivity extends Activity implements WifiListPopup.WifiSelectListener {
	private TopBar topBar;
	FrameLayout mapLayout;
	WifiListPopup wifiListPopup;
	WiFiLocationView locationView;
	LatLng center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_map);
		topBar = (TopBar) findViewById(R.id.wifimap_top);
		topBar.leftButton.setImageResource(R.drawable.back);
		topBar.titleText.setText(R.string.wifi_map);
		topBar.rightButton.setImageResource(R.drawable.icon_map);
		topBar.leftButton.setOnClickListener(new MapBackClickListener(this));
		topBar.rightButton.setOnClickListener(new MapListClickListener(this));
		mapLayout = (FrameLayout) findViewById(R.id.wifimap_layout);

		if (AppConfig.location != null) {
			center = new LatLng(AppConfig.location.getLatitude(), AppConfig.location.getLongitude());
		} else {
			// Without a known location the popup and the card both get 0,0 as their center.
			center = new LatLng(0, 0);
		}
		locationView = new WiFiLocationView(this, center);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		locationView.setVisibility(android.view.View.GONE);
		mapLayout.addView(locationView, params);

		wifiListPopup = new WifiListPopup(this, center);
		wifiListPopup.setSelectListener(this);
		mapLayout.post(new ShowListRunnable(this));
	}

	/**
	 * Refreshes the nearby list and shows it at the right edge under the top bar.
	 */
	final void showWifiList() {
		// A posted runnable or a click can arrive while the screen is finishing; no popup is shown
		// then.
		if (isFinishing()) {
			return;
		}
		// The refresh runs even when the popup is open, so an open list gets new data;
		// showAtLocation runs only when it is hidden.
		wifiListPopup.refreshList();
		if (!wifiListPopup.isShowing()) {
			// RIGHT|TOP with a y offset equal to the top bar's height puts the popup against the
			// right edge just under the bar.
			wifiListPopup.showAtLocation(mapLayout, Gravity.RIGHT | Gravity.TOP, 0, topBar.getHeight());
		}
	}

	@Override
	public void onWifiSelected(WifiInfoModel wifi) {
		// Hotspots without coordinates are ignored and leave the card as it was.
		if (wifi.latitude == null || wifi.longitude == null) {
			return;
		}
		locationView.freshData(wifi);
		locationView.setVisibility(android.view.View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		if (wifiListPopup != null && wifiListPopup.isShowing()) {
			wifiListPopup.dismiss();
		}
		super.onDestroy();
	}
}
