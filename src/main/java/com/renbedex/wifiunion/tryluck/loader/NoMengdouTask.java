/*
 * Runnable that clears the shared click count and reports null, meaning no bean result.
 */
package com.renbedex.wifiunion.tryluck.loader;

final class NoMengdouTask implements Runnable {
	final RandomLuckTask outer;

	NoMengdouTask(RandomLuckTask outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		LuckDataLoader.clickCount = 0;
		outer.callback.onResponse(null);
	}
}
