/*
 * The form values are captured when the task is built. The blocking applyMerchant call sends them
 * with view.routeMac and the member id, and its result code picks which of the view's two prepared
 * runnables goes to its handler.
 */
package com.renbedex.base.ui;

import com.renbedex.wifiunion.api.MerchantApi;
import com.renbedex.wifiunion.comm.AppConfig;

/**
 * Sends the merchant application of a CreatMarchentView (off the UI thread) for its router, then posts
 * the success or error result.
 */
final class MerchantSubmitTask implements Runnable {
	final CreatMarchentView view;
	final String name;
	final String contactName;
	final String contactPhone;
	final String address;
	final String assistantName;
	final String assistantPhone;

	MerchantSubmitTask(CreatMarchentView view, String name, String contactName, String contactPhone,
			String address, String assistantName, String assistantPhone) {
		this.view = view;
		this.name = name;
		this.contactName = contactName;
		this.contactPhone = contactPhone;
		this.address = address;
		this.assistantName = assistantName;
		this.assistantPhone = assistantPhone;
	}

	@Override
	public final void run() {
		// With no signed-in member, the id sent is 0.
		int merchantId = AppConfig.currentMember != null ? AppConfig.currentMember.getUserid() : 0;
		int code = MerchantApi.applyMerchant(view.routeMac, merchantId, name, contactName, contactPhone, address,
				assistantName, assistantPhone);
		// Only code 0 counts as success; any other value, such as 1 or -1, posts errorRunnable.
		view.handler.post(code == 0 ? view.successRunnable : view.errorRunnable);
	}
}
