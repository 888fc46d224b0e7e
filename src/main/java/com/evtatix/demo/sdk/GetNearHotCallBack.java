/*
 * One of the two methods reports the result: the matching list on success, or an error code and
 * message.
 */
package com.evtatix.demo.sdk;

import com.evtatix.demo.entity.Ap;

import java.util.List;

/**
 * Outcome of getNearHotFromServer: the carrier access points among the ones passed in.
 */
public interface GetNearHotCallBack {
	void getNearHotSuccess(List<Ap> aps);

	void getNearHotError(int code, String msg);
}
