// Stand-in for the Umeng update SDK: the update check always finds no update, so nothing is shown.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	static String channel;

	public static void setChannel(String c) {
		channel = c;
	}

	public static void update(Context context) {
	}
}
