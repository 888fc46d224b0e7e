/*
 * Handles a tap on a row of the per-network menu dialog owned by a WifiExpandableAdapter. The
 * action comes from the Integer string-resource tag on the row's first child TextView. Connect and
 * auto-connect call MainActivity.connectWifi, share opens ShareWifiActivity with the network under
 * "CKICK_WIFI", details opens WifiInformationActivity for a result, and the password entry hands
 * the window's decor view to ShareHelper. Each path dismisses owner.dialog, either directly or
 * through the shared call at the end. owner.context must be an Activity, and a MainActivity for
 * the connect actions.
 */
package com.renbedex.wifiunion.wifi.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renbedex.base.util.ShareHelper;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.settings.activity.WifiInformationActivity;
import com.renbedex.wifiunion.wifi.activity.ShareWifiActivity;

/**
 * WiFi点击监听
 *
 */
final class WifiItemClickListener implements AdapterView.OnItemClickListener {

	final WifiExpandableAdapter owner;
	final WifiInfoModel wifiInfo;

	WifiItemClickListener(WifiExpandableAdapter adapter, WifiInfoModel info) {
		owner = adapter;
		wifiInfo = info;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		RelativeLayout relativeLayout = (RelativeLayout) view;
		TextView textView = (TextView) relativeLayout.getChildAt(0);
		// Each row must be a RelativeLayout whose first child carries an Integer tag. A null tag
		// would fail on unboxing.
		int itemTitle = (Integer) textView.getTag();

		switch (itemTitle) {
			case R.string.connect_to_net:
				owner.dialog.dismiss();
				((MainActivity)owner.context).connectWifi(wifiInfo, false);
				return;
			case R.string.share_to_net: {
				owner.dialog.dismiss();
				Activity activity = (Activity) owner.context;
				Intent intent = new Intent(activity, ShareWifiActivity.class);
				intent.putExtra("CKICK_WIFI", wifiInfo);
				activity.startActivity(intent);
				// Records the "MainActivity_share" analytics event after the share screen is
				// started.
				MobclickAgent.onEvent(activity, "MainActivity_share");
				return;
			}
            case R.string.auto_connect:
                owner.dialog.dismiss();
                ((MainActivity)owner.context).connectWifi(wifiInfo, false);
                return;
            case R.string.wifi_detail: {
                Activity activity = (Activity) owner.context;
                Intent intent = new Intent(activity, WifiInformationActivity.class);
                intent.putExtra("CKICK_WIFI", wifiInfo);
                activity.startActivityForResult(intent, 0);
                // The break falls through to the shared dismiss below, as do the password branch
                // and unknown tags.
                break;
            }
            case R.string.lookwifipass:
                ShareHelper.shareWifiInfo(((Activity) owner.context).getWindow().getDecorView(), wifiInfo);
                break;
			case R.string.cancel:
				owner.dialog.dismiss();
				return;
			default:
				break;
		}
		owner.dialog.dismiss();
	}
}
