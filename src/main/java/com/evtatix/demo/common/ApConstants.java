/*
 * Fixed names for the SDK: the AP database file name, plus two String.format templates whose %s
 * slot takes a package name.
 */
package com.evtatix.demo.common;

/**
 * Names the SDK uses; copyDbPath and broadcastAddress are templates filled with the host app's
 * package name at start.
 */
public final class ApConstants {
	public static String copyDbPath = "/data/data/%s/databases/";
	public static String broadcastAddress = "%s.wifiin.SDK_BROADCAST";
	public static String AP_DB_NAME = "wifiin_ap.db";

	private ApConstants() {
	}
}
