/*
 * Column holder whose letter prefixes keep the name order equal to the column order.
 */
package com.renbedex.wifiunion.model;

/**
 * Row of the local table _userInputWifiInfo (passwords the user typed). Same column rules as
 * SaveWifiModel.
 */
public class UserInputWifiModel {
	public int _id;
	public String a_ssid;
	public String b_passwd;
	public String c_routeMac;
	public String d_place;
	public String e_isupload;
}
