/*
 * Plain holder. Before the setters run, getMd5 returns an empty string rather than null, and
 * getHashCode returns 0.
 */
package com.renbedex.wifiunion.model;

/**
 * The app's signing certificate: its hash code and its MD5 fingerprint text.
 */
public class WiFiUnionSignature {
	private int hashCode;
	private String md5 = "";

	public int getHashCode() {
		return hashCode;
	}

	public void setHashCode(int hashCode) {
		this.hashCode = hashCode;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
}
