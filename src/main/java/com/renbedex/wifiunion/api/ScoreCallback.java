/*
 * Posted by ScoreTask to the UI thread to pass the queried score to the task's listener.
 */
package com.renbedex.wifiunion.api;

final class ScoreCallback implements Runnable{
	final ScoreTask task;
	final int score;
	ScoreCallback(ScoreTask task, int score){
		this.task = task;
		this.score = score;
	}
	@Override
	public final void run(){
		task.listener.onResponse(score);
	}
}
