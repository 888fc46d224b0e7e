/*
 * Executor job that runs AppInitializer.login; it is also used to queue visitor-login retries.
 */
package com.renbedex.wifiunion.startup;

/* 登录 */
final class LoginTask implements Runnable{
	
	/* 执行任务 */
	public final void run(){
		AppInitializer.login();
	}
	
}
