/*
 * Runnable that clears the shared click count, then delivers the bean result as an Integer to the
 * RandomLuckTask callback.
 */
package com.renbedex.wifiunion.tryluck.loader;

final class MengdouResultTask implements Runnable {
	final RandomLuckTask outer;
	final int result;

	MengdouResultTask(RandomLuckTask outer, int result) {
		this.outer = outer;
		this.result = result;
	}

	@Override
	public final void run() {
		LuckDataLoader.clickCount = 0;
		outer.callback.onResponse(result);
	}
}
