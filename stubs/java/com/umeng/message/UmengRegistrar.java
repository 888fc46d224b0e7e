// Stand-in for the Umeng push SDK: never registered, so the registration id is "".
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		return "";
	}
}
