/*
 * Entry point for a random luck result: loadRandomLuck hands a new RandomLuckTask to
 * ExecutorHelper. The shared clickCount, raised each time an app detail is opened, steers which
 * kind of content that task chooses.
 */
package com.renbedex.wifiunion.tryluck.loader;

import com.renbedex.wifiunion.async.listener.ResponseListener;
import com.renbedex.wifiunion.executor.ExecutorHelper;

/**
 * 试试手气数据加载类
 */
public final class LuckDataLoader {

	/**
	 * 点击次数，达到5次后（未启用时）改为加载豆
	 */
	public static int clickCount = 0;

	/**
	 * 随机加载手气数据内容
	 * 
	 * @param responseCallback
	 *            新闻、游戏、笑话、应用、公众号返回List；豆返回Integer；
	 *            未登录返回"toLogin"；无数据返回null
	 */
	public static void loadRandomLuck(ResponseListener responseCallback) {

		ExecutorHelper.executeTask(new RandomLuckTask(responseCallback));
	}

}
