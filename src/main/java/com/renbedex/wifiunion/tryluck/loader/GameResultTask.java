/*
 * Runnable that delivers the fetched game list to the RandomLuckTask callback on the UI thread.
 */
package com.renbedex.wifiunion.tryluck.loader;

import java.util.ArrayList;

final class GameResultTask implements Runnable {
	final RandomLuckTask outer;
	final ArrayList items;

	GameResultTask(RandomLuckTask outer, ArrayList items) {
		this.outer = outer;
		this.items = items;
	}

	@Override
	public final void run() {
		outer.callback.onResponse(items);
	}
}
