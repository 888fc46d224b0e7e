/*
 * Posted to report a give-money failure, passing the presenter's lastMessage to its view.
 */
package com.renlavia;

class GiveMoneyFailedTask implements Runnable
{
	GiveMoneyFailedTask(final AdPointsPresenter arg0)
	{
		presenter = arg0;
	}

	final AdPointsPresenter presenter;
	
	@Override
	public void run()
	{
		presenter.giveMoneyView.giveMoneyFailed(presenter.lastMessage);
	}
}
