/*
 * Posted by PointsRecordsTask to the UI thread to pass the Integer query code to the task's
 * listener.
 */
package com.renbedex.wifiunion.api;

final class PointsRecordsCallback implements Runnable{
	final Object result;
	final PointsRecordsTask task;
	PointsRecordsCallback(PointsRecordsTask task,Object result){
		this.task = task;
		this.result = result;
	}
	@Override
	public final void run(){
		task.listener.onResponse(result);
	}
}
