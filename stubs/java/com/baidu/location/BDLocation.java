// Stand-in for the Baidu location SDK: a location fix built from the location setting (StubLocationSetting).
package com.baidu.location;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BDLocation {
	/** Network location success, as the SDK reports it. */
	public static final int TypeNetWorkLocation = 161;

	private static final Pattern PARTS = Pattern.compile("(.*?省)?(.*?市)?(.*?[区县])?(.*?[路街道巷])?(.*)");

	private int locType = TypeNetWorkLocation;
	private double latitude;
	private double longitude;
	private String addrStr;
	private String province;
	private String city;
	private String district;
	private String street;
	private String streetNumber;

	/**
	 * Unlike the SDK's fixes, which come from its location service, every instance here reads the
	 * location setting; an address without a 省 part takes its city as province.
	 */
	public BDLocation() {
		latitude = StubLocationSetting.latitude();
		longitude = StubLocationSetting.longitude();
		addrStr = StubLocationSetting.address();
		Matcher m = PARTS.matcher(addrStr);
		if (m.matches()) {
			city = m.group(2);
			province = m.group(1) != null ? m.group(1) : city;
			district = m.group(3);
			street = m.group(4);
			streetNumber = m.group(5);
		}
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}
}
