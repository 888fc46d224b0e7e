/*
 * Fills the shared merchant field that HeadImageTask and VisitCountTask read. With no signed-in
 * member nothing is queried, and a null result leaves the header untouched.
 */
package com.renbedex.base.ui;

import com.renbedex.wifiunion.api.MerchantApi;
import com.renbedex.wifiunion.comm.AppConfig;

/**
 * Loads the member's merchant card (off the UI thread), fetches its photo and QR code when not cached,
 * then shows visit count and images.
 */
final class HeadDataTask implements Runnable {
	final MerchantWifiListView view;

	HeadDataTask(MerchantWifiListView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (AppConfig.currentMember == null) {
			return;
		}
		// merchant is overwritten even with null, so an earlier card is dropped when the query
		// finds none.
		view.merchant = MerchantApi.queryMerchant(AppConfig.currentMember.getUserid());
		if (view.merchant != null) {
			view.refreshVisitCount();
			view.downLoadImage();
			view.refreshHeadImage();
		}
	}
}
