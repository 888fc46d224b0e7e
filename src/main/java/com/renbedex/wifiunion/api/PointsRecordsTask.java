/*
 * Calls MemberApi.queryMemberInfo with the page number off the UI thread, not
 * WifiApi.getPointsRecords. When a listener exists, it posts the Integer code through a
 * PointsRecordsCallback.
 */
package com.renbedex.wifiunion.api;

import com.renbedex.RenbedexApplication;
import com.renbedex.wifiunion.async.listener.ResponseListener;

final class PointsRecordsTask implements Runnable{
	final ResponseListener listener;
	final int pageNo;
	PointsRecordsTask(int pageNo, ResponseListener listener){
		this.pageNo = pageNo;
		this.listener = listener;
	}
	@Override
	public final void run(){
		Integer queryResultCode = MemberApi.queryMemberInfo(pageNo);
		if(listener != null){
			RenbedexApplication.runOnUiThread(new PointsRecordsCallback(this, queryResultCode));
		}
	}
}
