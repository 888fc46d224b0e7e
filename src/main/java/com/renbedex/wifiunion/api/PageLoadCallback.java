/*
 * Posted by PageLoadTask to the UI thread to pass the Integer query code to the task's listener.
 */
package com.renbedex.wifiunion.api;

final class PageLoadCallback implements Runnable{
	final PageLoadTask task;
	final Object result;
	PageLoadCallback(PageLoadTask task, Object result){
		this.task = task;
		this.result = result;
	}
	@Override
	public final void run(){
		task.listener.onResponse(result);
	}
}
