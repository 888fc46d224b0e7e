/*
 * Either onSuccess, or onFail with a code and message, reports the binding result.
 */
package com.evtatix.demo.sdk;

/**
 * Outcome of binding the partner's member to the SDK account (memberBind).
 */
public interface IWifiinMemberBindCallback {
	void onSuccess();

	void onFail(int code, String msg);
}
