/*
 * Int codes for network kinds; WifiInfoModel.getNetDesByType gives 0 through 5 their own labels,
 * while -1, 6 and 99 fall to its default label.
 */
package com.renbedex.wifiunion.model;

public class NetType {
	public static final int NORMAL_WIFI = 0;

	public static final int ALLIANCE_WIFI = 1;

	public static final int AUTH_WIFI = 2;

	public static final int RENBEDEX = 3;

	public static final int CHINANET = 4;

	public static final int CMCC = 5;

	public static final int CHINAUNICOM = 6;

	public static final int WAIT_CHECK = -1;

	public static final int SMARTZONE = 99;
}
