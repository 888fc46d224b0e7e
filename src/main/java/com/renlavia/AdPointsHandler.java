/*
 * Delivers presenter results to views on the handler's thread. Codes 0/1 are failure and success
 * for the first ad list, 3/4 are points success and failure, and 5/6 are failure and success for
 * the second ad list. Other codes, such as 2, are ignored.
 */
package com.renlavia;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class AdPointsHandler extends Handler
{
	AdPointsHandler(final AdPointsPresenter arg0)
	{
		presenter = arg0;
	}
	
	final AdPointsPresenter presenter;
	
	@Override
	public void handleMessage(final Message msg)
	{
		switch(msg.what)
		{
		case 0:
			presenter.adListView.getAdListFailed((String)msg.obj);
			break;
		case 1:
			presenter.adListView.getAdListSucceeded((List)msg.obj);
			break;
		case 3:
			// Code 3 expects a PointsResult in obj; any other type fails the cast.
			final PointsResult pResult = (PointsResult)msg.obj;
			presenter.pointsView.addPointsSucceeded(pResult.getPoints(), pResult.getTotalPoints(), pResult.getRank());
			break;
		case 4:
			presenter.pointsView.addPointsFailed((String)msg.obj);
			break;
		case 5:
			presenter.secondAdListView.getAdListFailed((String)msg.obj);
			break;
		case 6:
			presenter.secondAdListView.getAdListSucceeded((List)msg.obj);
			break;
		}
	}
}
