/*
 * Plain holder of one scanned hotspot plus the place it was seen; the place fields repeat
 * Address's except nation, all as Strings.
 */
package com.evtatix.demo.sdkEntity;

/**
 * A hotspot of the device's scan, uploaded once a day with the device's place.
 */
public class NeighboringWiFi {
	private String ssid;
	/**
	 * The only numeric field; the rest, coordinates included, are text.
	 */
	private int apid;
	/**
	 * psk, mac and security are plain Strings with no check or format applied in this class.
	 */
	private String psk;
	private String mac;
	private String security;
	/**
	 * Coordinates are text here as in Address, so values can be copied across without conversion.
	 */
	private String latitude;
	private String longitude;
	private String province;
	private String district;
	private String street;
	private String city;
	private String streetNumber;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public int getApid() {
		return apid;
	}

	public void setApid(int apid) {
		this.apid = apid;
	}

	public String getPsk() {
		return psk;
	}

	public void setPsk(String psk) {
		this.psk = psk;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getSecurity() {
		return security;
	}

	public void setSecurity(String security) {
		this.security = security;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}
}
