// Stand-in for the Baidu location SDK: the location setting shared by the stand-ins (system properties
// stub.location.lat / stub.location.lon / stub.location.address).
package com.baidu.location;

public final class StubLocationSetting {
	public static final String DEFAULT_ADDRESS = "浙江省杭州市西湖区文三路100号";

	private StubLocationSetting() {
	}

	public static double latitude() {
		return Double.parseDouble(System.getProperty("stub.location.lat", "30.2741"));
	}

	public static double longitude() {
		return Double.parseDouble(System.getProperty("stub.location.lon", "120.1551"));
	}

	public static String address() {
		return System.getProperty("stub.location.address", DEFAULT_ADDRESS);
	}
}
