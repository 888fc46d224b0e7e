// Stand-in for the Baidu location SDK: geofence client (created only; no fences).
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {
	public GeofenceClient(Context context) {
	}
}
