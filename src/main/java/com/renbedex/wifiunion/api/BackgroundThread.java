/*
 * Thread that runs NetAuthApi.checkHasNetAuth off the thread that starts it.
 */
package com.renbedex.wifiunion.api;

final class BackgroundThread extends Thread {
	@Override
	public final void run() {
		NetAuthApi.checkHasNetAuth();
	}
}
