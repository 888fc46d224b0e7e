/*
 * Receives system Wi-Fi and connectivity broadcasts and forwards them to whichever of the four
 * listeners are registered through the setters. Scan completion, mobile-data connection and Wi-Fi
 * on/off changes go straight to the scan and state listeners. A supplicant state change is turned
 * into a state string by WifiConnectionManager, and while a password listener is set, only the
 * COMPLETED state is passed on. An authentication error reports the SSID to the password listener
 * and removes that network's saved configuration. When the state string reaches the IP-acquisition
 * text, a DhcpThread is started once and only restarted on later hits.
 */
package com.renbedex.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.renbedex.wifiunion.WifiConnectionManager;
import com.renbedex.wifiunion.listener.ConnectStateListener;
import com.renbedex.wifiunion.listener.PasswordListener;
import com.renbedex.wifiunion.listener.ScanResultListener;
import com.renbedex.wifiunion.listener.WifiInfoListener;

public class WifiListReceiver extends BroadcastReceiver {
	/**
	 * Created lazily on the first IP-acquisition state and reused afterwards; it receives the
	 * listener references held at creation, so listeners set later through the setters are not
	 * handed to it.
	 */
	private DhcpThread dhcpThread = null;
	public ScanResultListener scanListener ;
	public final ScanResultListener getScanListener() {
		return scanListener;
	}

	private ConnectStateListener stateListener ;
	private PasswordListener passListener;
	/**
	 * Removes the first character and the last character when the SSID starts with a quote and is
	 * longer than two characters, so "\"Cafe\"" becomes Cafe; a null info or a null or empty SSID
	 * gives an empty string.
	 */
	public static String getSsid(WifiInfo wifiInfo) {
    	String ssid;
    	if (wifiInfo == null || wifiInfo.getSSID() == null
    			|| wifiInfo.getSSID().equals("") )
    		return "";
    	if (wifiInfo.getSSID().startsWith("\"") && wifiInfo.getSSID().length() > 2)
    		ssid = wifiInfo.getSSID().substring(1,wifiInfo.getSSID().length()- 1);
    	else
    		ssid = wifiInfo.getSSID();
    	return ssid;
    }
	
	private final String TAG = "WifiListReceiver";
	
	public final void setPassListener(PasswordListener passListener){
		this.passListener =passListener;
	}
	
	public final void setStateListener(ConnectStateListener stateListener){
		this.stateListener =stateListener;
	}
	
	public final void setScanListener(ScanResultListener scanListener){
		this.scanListener =scanListener;
	}
	
	private WifiInfoListener wifiInfoListener;

	

	public final void setWifiInfoListener(WifiInfoListener wifiInfoListener) {
		this.wifiInfoListener = wifiInfoListener;
	}

	public final ConnectStateListener getStateListener() {
		return stateListener;
	}

	public final WifiInfoListener getWifiInfoListener() {
		return wifiInfoListener;
	}

	@Override
    public void onReceive(Context context, Intent intent) {
    	WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    	String action = intent.getAction();
		String str_ssid;
		if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
			// Scan completion is reported only while no password listener is registered.
			if (scanListener != null && passListener == null)
				scanListener.OnScanOver();
		} else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			NetworkInfo networkInfo = intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			// Only a mobile network that has reached CONNECTED is reported; other network types
			// and states are ignored.
			if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					if(scanListener != null)
						scanListener.OnMobileNetConnect();
				}
			}
		} else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
			WifiInfo info = wifiManager.getConnectionInfo();
			// The state carried by the intent is used first; the current connection info supplies
			// it only when that extra is absent.
			SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
			if (state == null)
				state = info.getSupplicantState();
			String wifiState;
			str_ssid = getSsid(info);
				wifiState = WifiConnectionManager.getStateDescription(str_ssid, passListener, state, info);
	         // -1 is the default when the intent carries no supplicant error, so only an explicit
	         // authentication error enters this block.
	         int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
	         if (error == WifiManager.ERROR_AUTHENTICATING) {
	             if(passListener != null)
	            	passListener.OnPassError(str_ssid);
	            // Overrides the description from getStateDescription, so the listeners below
	            // receive the password-error text.
	            wifiState = "密码错误";
	            // forget the saved network whose password was rejected
	            final WifiConfiguration wcg = WifiConnectionManager.getInstance().findConfiguration(str_ssid);
				if (wcg != null) {
					 wifiManager.removeNetwork(wcg.networkId);
				}
	         }
	         
	         // With a password listener present, the scan and state listeners hear only COMPLETED;
	         // without one, they hear every supplicant change.
	         if(scanListener != null){
	        	 if(passListener!=null){
	        		 if(state == SupplicantState.COMPLETED)
	        			 scanListener.ConWifiStateChanged(wifiState, str_ssid); 
	        	 }
	        	 else
	        		 scanListener.ConWifiStateChanged(wifiState, str_ssid);
	         }
	         if(stateListener != null  && (passListener ==null  || state == SupplicantState.COMPLETED)) 
	        	 stateListener.ConWifiStateChanged(wifiState, str_ssid);
	         // Later matches do not create a second thread; they call restartCheck on the existing
	         // one.
	         if(wifiState.equals("正在获取ip地址")){
					if(dhcpThread==null){
				        dhcpThread=new DhcpThread();
		            	dhcpThread.setListeners(scanListener,stateListener,passListener);
		            	dhcpThread.start();
					}else{
						dhcpThread.restartCheck();
					}
	             }
		} else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			// The default 0 equals WIFI_STATE_DISABLING, so a missing extra is reported as Wi-Fi
			// off; every other value, including ENABLING and UNKNOWN, is reported as on.
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

			if (wifiState == WifiManager.WIFI_STATE_DISABLED
					|| wifiState == WifiManager.WIFI_STATE_DISABLING) {
				if (scanListener!=null)
					scanListener.OnWifiEnable(false);
				if(stateListener != null)
					stateListener.OnWifiEnable(false);
			} else {
				if(scanListener != null)
					scanListener.OnWifiEnable(true);
				if(stateListener != null)
					stateListener.OnWifiEnable(true);
			}
		}
    }
    
}
