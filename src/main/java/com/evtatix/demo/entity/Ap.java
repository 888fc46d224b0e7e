/*
 * Holds one access point from the server's list. apid and apType take no part in equality, so two
 * entries differing only in those collapse to one in a HashSet or as a map key.
 */
package com.evtatix.demo.entity;

/**
 * A carrier access point the SDK knows: apType 1 = seamless login, 2 = business access, 3 = shared.
 * Two Aps are equal when SSID and BSSID match.
 */
public class Ap {
	private int apid;
	private int apType;
	private String ssid;
	private String bssid;

	public int getApid() {
		return apid;
	}

	public void setApid(int apid) {
		this.apid = apid;
	}

	public int getApType() {
		return apType;
	}

	public void setApType(int apType) {
		this.apType = apType;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getBssid() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	private static boolean same(String a, String b) {
		// Null-aware comparison: two null values are equal, a null and a non-null are not.
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Ap))
			return false;
		Ap other = (Ap) o;
		return same(ssid, other.ssid) && same(bssid, other.bssid);
	}

	@Override
	public int hashCode() {
		// Consistent with equals: a null field counts as 0, so both null gives 0 and an entry with
		// only an ssid hashes as ssid.hashCode() * 31.
		return (ssid == null ? 0 : ssid.hashCode()) * 31 + (bssid == null ? 0 : bssid.hashCode());
	}
}
