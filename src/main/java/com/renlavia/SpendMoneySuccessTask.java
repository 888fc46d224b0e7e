/*
 * Posted to report a spend-money success, passing the presenter's stored result to its view.
 */
package com.renlavia;

class SpendMoneySuccessTask implements Runnable
{
	SpendMoneySuccessTask(final AdPointsPresenter arg0)
	{
		presenter = arg0;
	}

	final AdPointsPresenter presenter;
	
	@Override
	public void run()
	{
		presenter.spendMoneyView.spendMoneySuccess(presenter.result);
	}
}
