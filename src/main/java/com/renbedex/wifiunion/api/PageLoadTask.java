/*
 * Runs MemberApi.queryMemberMessages for one page off the UI thread. When a listener exists, it
 * posts the returned Integer code through a PageLoadCallback.
 */
package com.renbedex.wifiunion.api;

import com.renbedex.RenbedexApplication;
import com.renbedex.wifiunion.async.listener.ResponseListener;

final class PageLoadTask implements Runnable{
	final ResponseListener listener;
	final int pageNo;
	PageLoadTask(int pageNo, ResponseListener listener){
		this.pageNo = pageNo;
		this.listener = listener;
	}
	@Override
	public final void run(){
		Integer queryResultCode = MemberApi.queryMemberMessages(pageNo);
		if(listener != null){
			RenbedexApplication.runOnUiThread(new PageLoadCallback(this, queryResultCode));
		}
	}
}
