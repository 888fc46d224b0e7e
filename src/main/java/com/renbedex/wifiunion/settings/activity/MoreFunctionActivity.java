/*
 * Builds the more-functions settings screen: two on/off buttons for Wi-Fi and start on boot, plus
 * rows for share, version check, close and about, each wired to its own click handler. The Wi-Fi
 * button starts from WifiManager's current state and is then kept in step by a receiver for Wi-Fi
 * state broadcasts, registered in onCreate and unregistered in onDestroy.
 */
package com.renbedex.wifiunion.settings.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.WifiConnectionManager;

/**
 * 更多功能界面
 */
public class MoreFunctionActivity extends BaseSwipeBackActivity{
	//页头
	private TopBar topBar;
	private TextView wifiText;
	//wifi状态开关
	Button slipButton;
	//开启自启动
	Button btnBootStart;
	private RelativeLayout shareLayout;
	private RelativeLayout checkversionLayout;
	private RelativeLayout closeLayout;
	private RelativeLayout aboutLayout;
	
	/**
	 * Mirror the drawn state of the two buttons; setCheckState and setBootState update the flag
	 * and the image together.
	 */
	boolean wifiState = true;
	boolean bootState = true;
	
	private Intent intent;
	/**
	 * Created with the activity; onCreate registers it and onDestroy unregisters it.
	 */
	private WifiStateChangeReceiver receiver = new WifiStateChangeReceiver();
	
	private void registerWifiReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		if (receiver == null) {
			receiver = new WifiStateChangeReceiver();
		}
		registerReceiver(receiver, intentFilter);
	}
	
	void setBootState(boolean checged){
		bootState = checged;
		if(checged){
			btnBootStart.setBackgroundResource(R.drawable.images_on);
		}else{
			btnBootStart.setBackgroundResource(R.drawable.images_off);
		}	
	}
	
	void setCheckState(boolean checged){
		wifiState = checged;
		if (checged) {
			slipButton.setBackgroundResource(R.drawable.images_on);
		}else{
			slipButton.setBackgroundResource(R.drawable.images_off);
		}
	}
	
	private void unregisterWifiReceiver(){
		if(receiver != null)
		unregisterReceiver(receiver);
	}
	
	public class WifiStateChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0, which is WIFI_STATE_DISABLING. Disabling and disabled
			// both show off, but the button is clickable only once Wi-Fi is fully disabled;
			// enabling, enabled and unknown all show on and clickable.
			int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
			if (state == WifiManager.WIFI_STATE_DISABLING
					|| state == WifiManager.WIFI_STATE_DISABLED) { // 关闭
				setCheckState(false);
				slipButton.setClickable(state == WifiManager.WIFI_STATE_DISABLED);
			} else { // 打开
				setCheckState(true);
				slipButton.setClickable(true);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_morefunction);
		intent = getIntent();
		topBar = (TopBar) findViewById(R.id.activity_morefunction_top);
		topBar.leftButton.setImageResource(R.drawable.back);
		topBar.titleText.setText(R.string.more);
		topBar.leftButton.setOnClickListener(new MoreFunctionBackClick(this));
		wifiText = (TextView) findViewById(R.id.activity_morefunction_wifi_text);
		wifiText.setText(getString(R.string.WLAN_Switch));
		slipButton = (Button) findViewById(R.id.activity_morefunction_slipbutton);
		// The first image reflects whether Wi-Fi is enabled right now; later changes arrive
		// through the receiver.
		if(WifiConnectionManager.getInstance().getWifiManager().isWifiEnabled()){
			wifiState = true;
			slipButton.setBackgroundResource(R.drawable.images_on);
		}else{
			wifiState = false;
			slipButton.setBackgroundResource(R.drawable.images_off);
		}
		slipButton.setOnClickListener(new MoreFunctionSlipClick(this));
		btnBootStart  = (Button) findViewById(R.id.activity_morefunction_boot_slipbutton);
		String bootValue = PreferenceUtil.getPreference("boot_start");
		// An unset preference counts as on, so boot start shows on until a value other than "true"
		// is stored.
		if("true".equals(bootValue) || TextUtils.isEmpty(bootValue)){
			bootState = true;
			btnBootStart.setBackgroundResource(R.drawable.images_on);
		}else{
			bootState = false;
			btnBootStart.setBackgroundResource(R.drawable.images_off);
		}
		btnBootStart.setOnClickListener(new MoreFunctionBootClick(this));
		shareLayout = ((RelativeLayout) findViewById(R.id.activity_morefunction_share_layout));
		shareLayout.setOnClickListener(new MoreFunctionShareClick(this));
		checkversionLayout = ((RelativeLayout) findViewById(R.id.activity_morefunction_checkversion_layout));
		checkversionLayout.setOnClickListener(new MoreFunctionCheckVersionClick(this));
		closeLayout = ((RelativeLayout) findViewById(R.id.activity_morefunction_close_layout));
		closeLayout.setOnClickListener(new MoreFunctionCloseClick(this));
		aboutLayout = ((RelativeLayout) findViewById(R.id.activity_morefunction_about_layout));
		aboutLayout.setOnClickListener(new MoreFunctionAboutClick(this));
		registerWifiReceiver();
	}
	
	@Override
	protected void onDestroy() {
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
}
