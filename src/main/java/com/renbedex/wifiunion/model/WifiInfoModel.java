/*
 * Serializable, cloneable description of one Wi-Fi hotspot, covering its identity, a
 * connection-status label, location, network type, security data and shared-hotspot task fields.
 * wifiStatus starts at NO_CONNECT, one of the four status labels defined here, and getNetDesByType
 * turns a netType code into a display label. equals compares ssid only.
 */
package com.renbedex.wifiunion.model;

import java.io.Serializable;

public class WifiInfoModel implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;
	public String ssid;
	public String timedescription = "";
	public String description = "";
	/**
	 * Holds one of the four status constants below; new instances start as not connected.
	 */
	public String wifiStatus = NO_CONNECT;
	public String weburl = "";
	public String routeMac;
	public String userMac;
	public int field3;
	public String userId;
	public String passwd;
	public String field1;
	public String field2;
	public String joinDate;
	public Double longitude;
	public Double latitude;
	public int wifiId;
	public int netType;
	public int wifiLevel;
	public int authType;
	public String area;

	public int wifiSecurityType;
	public String placeType;

	public int washnum;

	public long lastUserTime;

	public int merchantId;

	// shared-hotspot task fields of the member's hotspot list
	public long taskid;
	public String createTime;
	public String modifyTime;
	public String timeEffect;
	public String pointId;
	public String price;
	public String pointMac;
	public String dynamicPwd;
	public long memberId;
	public int taskStatus;

	public static final String CONNECTING = "正在连接";
	public static final String NO_CONNECT_IP_ERROR = "获取IP失败";
	public static final String NO_CONNECT = "未连接";
	public static final String CONNECTED = "已连接";

	/**
	 * Codes 0 to 5 each get their own label; every other code, including -1, 6 and 99 from
	 * NetType, gets the default label.
	 */
	public static String getNetDesByType(int nettype) {
		String description = "";
		switch (nettype) {
		case 3:
			description = "Renbedex";
			break;
		case 2:
			description = "认证信号";
			break;
		case 1:
			description = "联盟信号";
			break;
		case 4:
			description = "ChinaNet";
			break;
		case 5:
			description = "CMCC";
			break;
		case 0:
			description = "普通信号";
			break;
		default:
			description = "其他信号";
		}
		return description;
	}

	@Override
	public WifiInfoModel clone() {
		WifiInfoModel t = null;
		try {
			// Object.clone makes a shallow copy, so the String and Double fields of the copy refer
			// to the same objects as the original.
			t = (WifiInfoModel) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return t;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof WifiInfoModel) {
			WifiInfoModel t = (WifiInfoModel) o;
			// Two models with the same ssid are equal no matter what their other fields hold; an
			// argument that is not a WifiInfoModel falls back to Object's identity comparison.
			return ssid.equals(t.ssid);
		}
		return super.equals(o);
	}

}
