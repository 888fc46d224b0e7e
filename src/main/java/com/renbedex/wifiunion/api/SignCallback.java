/*
 * Posted by SignTask to the UI thread to pass its Integer code to the task's listener.
 */
package com.renbedex.wifiunion.api;

final class SignCallback implements Runnable{
	final Object result;
	final SignTask task;
	SignCallback(SignTask task, Object result){
		this.task = task;
		this.result = result;
	}
	@Override
	public final void run(){
		task.listener.onResponse(result);
	}
}
