/*
 * Logs into a captive portal at the gateway host from AppConfig and reports the outcome as numeric
 * codes. checkLogoutStatus fetches the portal's logout page. authenticate tries the supplied
 * accounts one after another, and after each login request it runs a NetworkChecker to decide
 * whether access was gained.
 */
package com.evtatix.demo.connect.zhongchuanglian;

import android.content.Context;

import com.evtatix.demo.connect.ConnectProvider;
import com.evtatix.demo.connect.HttpClient;
import com.evtatix.demo.sdkEntity.ClientAccount;
import com.evtatix.demo.sdknet.NetworkChecker;
import com.evtatix.demo.tools.Log;
import com.renbedex.wifiunion.comm.AppConfig;

import java.net.URLEncoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ZhongChuangLian Connector
 */
public class ZhongChuangLianConnector implements ConnectProvider{

	private String tag = "ZhongChuangLian";
	
	@Override
	public int getType() {
		return 0;
	}

	@Override
	public int checkLogoutStatus(Context ctx) {
		HttpClient client = new HttpClient();
		// The portal gateway's address comes from the app's setting (10.8.0.1 on the carrier's
		// network).
		String logoutURL="http://" + AppConfig.gatewayHost + "/logout.html";
		String response = client.send(logoutURL, client.encoding, true, 0);
		// 1006 when the logout page refers to the portal address, otherwise 2052
		if (response != null 
				&& response.contains(AppConfig.gatewayHost)) {
			return 1006;
		}
		
		return 2052; 
	}

	
	/**
	 * URL-encodes a query value as UTF-8 and sends null as an empty string; if encoding throws,
	 * the raw value is returned unchanged.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	@Override
	public Map<Integer, String> authenticate(Context ctx,String data,List<ClientAccount> cas) {
	    
		HttpClient client = new HttpClient();
		NetworkChecker nc;
		int checkResult;
	    // Accounts are tried in list order and the login response is ignored. Success is judged
	    // only by the connectivity check that follows, so the first account after which
	    // checkConnected returns a positive value wins.
	    for (ClientAccount ca : cas) {
	        client.send("http://" + AppConfig.gatewayHost + "/login?username=" + encode(ca.getAccount()) + "&password=" + encode(ca.getPassword()), client.encoding, true, 0);
	        
    	    nc = new NetworkChecker();
    		checkResult = nc.checkConnected();
    		if(checkResult > 0){ 
    			Map<Integer, String> sdkCallbackMap = new HashMap<Integer, String>();
    			Log.i(tag, "认证后验证网络成功");
    			sdkCallbackMap.put(1005, "连接成功");
    			return sdkCallbackMap;
    		} 
	    }
		
	    // Reached when the list is empty or no account produced connectivity.
	    Map<Integer, String> sdkCallbackMap = new HashMap<Integer, String>();
        sdkCallbackMap.put(
                    2022,
                    "认证失败，请重试");
		
		return sdkCallbackMap;
	}
	
}
