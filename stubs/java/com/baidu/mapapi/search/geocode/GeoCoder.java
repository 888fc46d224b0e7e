// Stand-in for the Baidu map SDK: reverse geocoding answers, on the main looper, with the address from the
// location setting (system property stub.location.address).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.StubLocationSetting;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final OnGetGeoCoderResultListener l = listener;
		if (l == null)
			return false;
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(StubLocationSetting.address());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
