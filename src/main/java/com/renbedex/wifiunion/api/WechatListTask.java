/*
 * Runs on the executor and performs the blocking query for one page. When a listener was supplied,
 * it posts the result code back to the UI thread wrapped in a WechatResultTask.
 */
package com.renbedex.wifiunion.api;

import com.renbedex.RenbedexApplication;
import com.renbedex.wifiunion.async.listener.ResponseListener;

final class WechatListTask implements Runnable {
	final ResponseListener callback;
	final int pageNum;
	final int pageSize;
	final String extra;

	WechatListTask(int pageNum, int pageSize, String sortField, ResponseListener responseListener) {
		this.pageNum = pageNum;
		this.pageSize = pageSize;
		this.extra = sortField;
		this.callback = responseListener;
	}

	public final void run() {
		int retCode = WechatListLoader.queryWechats(pageNum, pageSize);

		if (callback != null)
			RenbedexApplication.runOnUiThread(new WechatResultTask(this, retCode));
	}
}
