/*
 * Posted to report a failed total-money query, passing the presenter's lastMessage to its view.
 */
package com.renlavia;

class TotalMoneyFailedTask implements Runnable
{
	TotalMoneyFailedTask(final AdPointsPresenter arg0)
	{
		presenter = arg0;
	}

	final AdPointsPresenter presenter;
	
	@Override
	public void run()
	{
		presenter.totalMoneyView.getTotalMoneyFailed(presenter.lastMessage);
	}
}
