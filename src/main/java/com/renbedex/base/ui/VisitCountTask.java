/*
 * Shows the merchant's visit count, after a label, in the header; does nothing while merchant is
 * null.
 */
package com.renbedex.base.ui;

final class VisitCountTask implements Runnable {
	final MerchantWifiListView view;

	VisitCountTask(MerchantWifiListView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.merchant != null) {
			view.headView.visitcountTextView.setText("访问量：" + view.merchant.getVisitcount());
		}
	}
}
