/*
 * Turns the Integer state from the WeChat account loader into an answer for the RandomLuckTask
 * callback: either the data list from WechatListLoader.resultMap or null.
 */
package com.renbedex.wifiunion.tryluck.loader;

import com.renbedex.wifiunion.api.WechatListLoader;
import com.renbedex.wifiunion.async.listener.ResponseListener;

import java.util.List;

final class LuckResponseCallback implements ResponseListener {

	/**
	 * 所属任务
	 */
	final RandomLuckTask owner;

	LuckResponseCallback(RandomLuckTask owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Object rspObj) {
		int responseState = (Integer) rspObj;
		// Only state 0 reads the result map; any other state, and an empty list, both report null
		// as no data.
		switch (responseState) {
		case 0:
			List wechat = (List) WechatListLoader.resultMap.get("data");
			if (wechat.size() == 0) {
				owner.callback.onResponse(null);
			} else {
				owner.callback.onResponse((List) WechatListLoader.resultMap.get("data"));
			}
			break;
		default:
			owner.callback.onResponse(null);
			break;
		}
	}
}
