/*
 * Posted by InviteTask to the UI thread to hand its InviteModel to the task's listener, which
 * InviteTask has already checked is non-null.
 */
package com.renbedex.wifiunion.api;

final class InviteCallback implements Runnable{
	final Object result;
	final InviteTask task;
	InviteCallback(InviteTask task, Object result){
		this.task = task;
		this.result = result;
	}
	@Override
	public final void run(){
		task.listener.onResponse(result);
	}
}
