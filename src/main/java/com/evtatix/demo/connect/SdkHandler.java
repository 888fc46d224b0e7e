/*
 * A Handler bound to the main looper, so Runnables posted through it run on the UI thread.
 */
package com.evtatix.demo.connect;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers the SDK's callbacks on the main thread.
 */
final class SdkHandler extends Handler {
	final SDK sdk;

	SdkHandler(SDK sdk) {
		super(Looper.getMainLooper());
		this.sdk = sdk;
	}
}
