/*
 * Plain column holder. A new column needs a field whose prefix sorts into the right place, because
 * a change in name order shifts every later column.
 */
package com.renbedex.wifiunion.model;

/**
 * Row of the local tables _shareWifiInfo and _unionRoute. The cache maps fields to columns in name
 * order (_id first), so field names keep their letter prefixes and there are no static fields.
 */
public class SaveWifiModel {
	/**
	 * The underscore sorts before the lowercase letters, which keeps the id as the first column.
	 */
	public int _id;
	public String a_ssid;
	public String b_description;
	public int c_wifiSecurityType;
	public String d_timedescription;
	public int e_authType;
	public String f_passwd;
	public String g_routeMac;
	public String h_placeType;
	public int i_netType;
	public int j_merchantId;
	public String k_userId;
	public String l_userMac;
	public String m_area;
	public String n_joinDate;
	public String o_weburl;
	public String p_field1;
	public String q_field2;
	public int r_field3;
}
