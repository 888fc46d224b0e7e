/*
 * Runnable that delivers the jokes fetched with argument 29 to the RandomLuckTask callback on the
 * UI thread.
 */
package com.renbedex.wifiunion.tryluck.loader;

import java.util.ArrayList;

final class JokeResultTask implements Runnable {
	final RandomLuckTask outer;
	final ArrayList items;

	JokeResultTask(RandomLuckTask outer, ArrayList items) {
		this.outer = outer;
		this.items = items;
	}

	@Override
	public final void run() {
		outer.callback.onResponse(items);
	}
}
