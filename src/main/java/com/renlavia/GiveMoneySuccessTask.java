/*
 * Posted to report a give-money success, passing the presenter's stored result to its view.
 */
package com.renlavia;

class GiveMoneySuccessTask implements Runnable
{
	GiveMoneySuccessTask(final AdPointsPresenter arg0)
	{
		presenter = arg0;
	}

	final AdPointsPresenter presenter;
	
	@Override
	public void run()
	{
		presenter.giveMoneyView.giveMoneySuccess(presenter.result);
	}
}
