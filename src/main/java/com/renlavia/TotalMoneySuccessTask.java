/*
 * Posted to report a successful total-money query, passing the presenter's totalMoney and result
 * to its view.
 */
package com.renlavia;

class TotalMoneySuccessTask implements Runnable
{
	TotalMoneySuccessTask(final AdPointsPresenter arg0)
	{
		presenter = arg0;
	}

	final AdPointsPresenter presenter;
	
	@Override
	public void run()
	{
		presenter.totalMoneyView.getTotalMoneySuccessed(presenter.totalMoney, presenter.result);
	}
}
