/*
 * Runnable, posted to the UI thread by RandomLuckTask, that starts DevInit.getList with the
 * arguments 1 and 20 and lets DianLeFetchListener answer.
 */
package com.renbedex.wifiunion.tryluck.loader;

import com.renlavia.DevInit;
import com.renbedex.RenbedexApplication;

final class DianLeFetchTask implements Runnable {
	final RandomLuckTask outer;

	DianLeFetchTask(RandomLuckTask outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		DevInit.getList(RenbedexApplication.applicationContext, 1, 20, new DianLeFetchListener(this));
	}
}
