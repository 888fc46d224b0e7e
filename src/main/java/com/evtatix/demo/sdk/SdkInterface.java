/*
 * Asynchronous operations report through the callback interfaces in this package: the connect
 * calls through IWifiinWifiCallback, memberBind through IWifiinMemberBindCallback,
 * getNearHotFromServer through GetNearHotCallBack. The rest answer by return value or not at all.
 */
package com.evtatix.demo.sdk;

import android.content.Context;

import com.evtatix.demo.entity.Ap;

import java.util.List;

/**
 * What the SDK offers its host app.
 */
public interface SdkInterface {
	boolean updateLocalAccounts(Context context);

	void connectBusinessWiFi(String password, int apid, String curSSID, String userId, String token,
			String mac, IWifiinWifiCallback callback);

	void connect(String password, String curSSID, String userId, String token, String mac,
			IWifiinWifiCallback callback);

	void disConnect();

	void memberBind(String appId, String userId, IWifiinMemberBindCallback callback);

	boolean isBind(String userId);

	boolean isConnected();

	String getCurentSSID();

	String getVersion();

	/**
	 * Takes the location as doubles, while upLoadApInfo takes latitude and longitude as strings.
	 */
	void getNearHotFromServer(Context context, List<Ap> apList, double longitude, double latitude,
			GetNearHotCallBack callback);

	void upLoadApInfo(String account, String token, String mac, String apSsid, String latitude,
			String longitude, String province, String city, int isAdded);

	void release();

	void syncConnectBusinessWiFi(String password, int apid, String curSSID, String userId, String token,
			String mac, IWifiinWifiCallback callback);
}
