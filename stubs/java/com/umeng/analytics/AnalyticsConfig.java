// Stand-in for the Umeng analytics SDK: the channel is kept, nothing is sent.
package com.umeng.analytics;

public class AnalyticsConfig {
	static String channel;

	public static void setChannel(String c) {
		channel = c;
	}
}
