/*
 * Posted by ListLoadTask to the UI thread to pass the broadcast message list to the task's
 * listener.
 */
package com.renbedex.wifiunion.api;

final class ListLoadCallback implements Runnable{
	final ListLoadTask task;
	final Object result;
	ListLoadCallback(ListLoadTask task, Object result){
		this.task = task;
		this.result = result;
	}
	@Override
	public final void run(){
		task.listener.onResponse(result);
	}
}
