/*
 * Runnable posted when the app fetch fails; it reports null, meaning no data, to the original
 * RandomLuckTask callback.
 */
package com.renbedex.wifiunion.tryluck.loader;

final class DianLeFetchFailureTask implements Runnable {
	final DianLeFetchListener outer;

	DianLeFetchFailureTask(DianLeFetchListener outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		outer.fetchTask.outer.callback.onResponse(null);
	}
}
