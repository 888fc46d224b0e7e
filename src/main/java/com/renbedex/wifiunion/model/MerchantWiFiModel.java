/*
 * Public-field holder that ties a router's routemac, ssid, wifiId and statu to a SlideView.
 */
package com.renbedex.wifiunion.model;

import com.renbedex.base.ui.SlideView;

public class MerchantWiFiModel{
	public String routemac;
	public int statu;
	public int wifiId;
	public String ssid;
	public SlideView slideView;
}
