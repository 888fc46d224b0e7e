/*
 * Runnable that delivers the fetched news list to the RandomLuckTask callback on the UI thread.
 */
package com.renbedex.wifiunion.tryluck.loader;

import java.util.ArrayList;

final class ToutiaoResultTask implements Runnable {
	final RandomLuckTask outer;
	final ArrayList items;

	ToutiaoResultTask(RandomLuckTask outer, ArrayList items) {
		this.outer = outer;
		this.items = items;
	}

	@Override
	public final void run() {
		outer.callback.onResponse(items);
	}
}
