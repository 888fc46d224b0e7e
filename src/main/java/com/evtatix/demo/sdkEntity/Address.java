/*
 * Plain holder of the device's place for requests to the SDK server; every value, coordinates
 * included, is a String, so callers format numbers before setting them.
 */
package com.evtatix.demo.sdkEntity;

/**
 * Where the device is, as the SDK reports it to its server (text values; empty when unknown).
 */
public class Address {
	/**
	 * Text, not a number: parse it before any arithmetic.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Nation has no counterpart in NeighboringWiFi, which otherwise carries the same place fields.
	 */
	private String nation;
	private String province;
	private String city;
	private String district;
	private String street;
	private String streetNumber;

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

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}
}
