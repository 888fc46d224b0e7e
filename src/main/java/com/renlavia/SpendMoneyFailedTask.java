/*
 * Posted to report a spend-money failure, passing the presenter's lastMessage to its view.
 */
package com.renlavia;

class SpendMoneyFailedTask implements Runnable
{
	SpendMoneyFailedTask(final AdPointsPresenter arg0)
	{
		presenter = arg0;
	}

	final AdPointsPresenter presenter;
	
	@Override
	public void run()
	{
		presenter.spendMoneyView.spendMoneyFailed(presenter.lastMessage);
	}
}
