// Stand-in for the native uninstall-listener library: startListening only remembers its arguments.
package com.keanbin.testlistenselfuninstall;

import android.app.Activity;

public class ListenUninstallProcess {
	public static String lastUrl;
	public static String lastUserId;

	public ListenUninstallProcess(Activity activity) {
	}

	public void startListening(String url, String userId) {
		lastUrl = url;
		lastUserId = userId;
	}
}
