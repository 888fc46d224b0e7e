/*
 * Queued by WifiApi.signAsync; run calls WifiApi.getIntegral, not sign. A non-null listener then
 * receives the code through SignCallback, with -1 meaning offline or failure.
 */
package com.renbedex.wifiunion.api;

import com.renbedex.RenbedexApplication;
import com.renbedex.wifiunion.async.listener.ResponseListener;

// refreshes the member's score and reports the result code on the UI thread
final class SignTask implements Runnable{
	final ResponseListener listener;
	SignTask(ResponseListener listener){
		this.listener = listener;
	}
	@Override
	public final void run(){
		Integer code = WifiApi.getIntegral();
		if(listener != null){
			RenbedexApplication.runOnUiThread(new SignCallback(this, code));
		}
	}
}
