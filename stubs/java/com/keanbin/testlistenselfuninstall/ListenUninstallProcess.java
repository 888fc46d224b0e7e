// Stand-in for the native uninstall-listener library: there is no native process, so startListening does nothing.
package com.keanbin.testlistenselfuninstall;

import android.app.Activity;

public class ListenUninstallProcess {
	public ListenUninstallProcess(Activity activity) {
	}

	public void startListening(String url, String userId) {
	}
}
