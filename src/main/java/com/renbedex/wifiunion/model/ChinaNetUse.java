/*
 * Simple record of an account id and its last-use time string, keyed by an int _id; the fields are
 * public, so the getters and setters are just another way to reach the same values.
 */
package com.renbedex.wifiunion.model;

public class ChinaNetUse {
	public int _id;
	public String a_accountid;
	public String b_lastusetime;

	public String getA_accountid() {
		return a_accountid;
	}

	public String getB_lastusetime() {
		return b_lastusetime;
	}

	public int get_id() {
		return _id;
	}

	public void setA_accountid(String a_accountid) {
		this.a_accountid = a_accountid;
	}

	public void setB_lastusetime(String b_lastusetime) {
		this.b_lastusetime = b_lastusetime;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

}
