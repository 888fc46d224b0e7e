/*
 * Runs on the UI thread and passes the stored query result code to the originating task's
 * listener.
 */
package com.renbedex.wifiunion.api;

final class WechatResultTask implements Runnable {
	final Object result;
	final WechatListTask task;

	WechatResultTask(WechatListTask task, Object result) {
		this.task = task;
		this.result = result;
	}

	public final void run() {

		task.callback.onResponse(result);
	}
}
