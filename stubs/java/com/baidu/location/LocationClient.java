// Stand-in for the Baidu location SDK: start() and requestLocation() post one BDLocation built from the
// location setting (StubLocationSetting) to the registered listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	/** The stand-in has one answer whatever the options ask for. */
	public void setLocOption(LocationClientOption option) {
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Posts a single fix; the SDK keeps sending fixes at the option's scan span, which this stub
	 * ignores.
	 */
	public void start() {
		started = true;
		deliver();
	}

	public void stop() {
		started = false;
	}

	public int requestLocation() {
		deliver();
		return 0;
	}

	private void deliver() {
		final BDLocation location = new BDLocation();
		final List<BDLocationListener> targets = new ArrayList<BDLocationListener>(listeners);
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener l : targets)
					l.onReceiveLocation(location);
			}
		});
	}
}
