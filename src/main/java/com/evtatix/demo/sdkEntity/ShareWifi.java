/*
 * One entry of fetchNearbyWifi's list; a missing ssid reads as empty and a missing apType or apid
 * as 0.
 */
package com.evtatix.demo.sdkEntity;

/**
 * A carrier hotspot near the device, from the SDK server.
 */
public class ShareWifi {
	private String ssid;
	private int apType;
	private int apid;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public int getApType() {
		return apType;
	}

	public void setApType(int apType) {
		this.apType = apType;
	}

	public int getApid() {
		return apid;
	}

	public void setApid(int apid) {
		this.apid = apid;
	}
}
