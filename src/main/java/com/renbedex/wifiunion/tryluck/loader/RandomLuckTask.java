/*
 * Background job that picks one kind of luck content and answers the caller's ResponseListener. It
 * draws a type from 0 to 6 unless the click count overrides it, then fetches that content. Most
 * types post a result task through runOnUiThread; the DianLe and WeChat types instead start
 * asynchronous loaders that call back later.
 */
package com.renbedex.wifiunion.tryluck.loader;

import com.renbedex.RenbedexApplication;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.api.WechatListLoader;
import com.renbedex.wifiunion.async.listener.ResponseListener;
import com.renbedex.wifiunion.tryluck.game.GameListFetcher;
import com.renbedex.wifiunion.tryluck.game.GameModel;
import com.renbedex.wifiunion.tryluck.joke.JokeItem;
import com.renbedex.wifiunion.tryluck.joke.JokeLoader;
import com.renbedex.wifiunion.tryluck.mengdou.MengdouLoader;
import com.renbedex.wifiunion.tryluck.toutiao.NewsFetcher;
import com.renbedex.wifiunion.tryluck.toutiao.NewsItem;

import java.util.ArrayList;
import java.util.Random;

final class RandomLuckTask implements Runnable {

	/**
	 * 回调
	 */
	final ResponseListener callback;

	RandomLuckTask(ResponseListener responseCallback) {
		this.callback = responseCallback;
	}

	@Override
	public void run() {

		Random random;
		int luckType;

		random = new java.util.Random();
		// Types 5 and 6 both load WeChat accounts, so WeChat comes up 2 times in 7 and each other
		// type 1 time in 7.
		luckType = random.nextInt(7);

		// After five or more detail opens with the bean loader disabled, the draw is replaced by
		// 100, the bean type.
		if (LuckDataLoader.clickCount >= 5 && !MengdouLoader.enabled) {
			luckType = 100;
		}

		switch (luckType) {
		case 0:
			// 新闻
			ArrayList<NewsItem> dataList = NewsFetcher.fetchNews();

			// With no callback, the fetched data is simply dropped.
			if (callback != null) {
				RenbedexApplication.runOnUiThread(new ToutiaoResultTask(this, dataList));
			}
			break;
		case 1:
			// 游戏
			ArrayList<GameModel> gameList = GameListFetcher.fetchGameList();

			if (callback != null) {
				RenbedexApplication.runOnUiThread(new GameResultTask(this, gameList));
			}
			break;
		case 2:
			// 笑话
			ArrayList<JokeItem> jokeList = JokeLoader.fetchJokes(29);

			if (callback != null) {
				RenbedexApplication.runOnUiThread(new JokeResultTask(this, jokeList));
			}
			break;
		case 3:
			// 另一类笑话
			ArrayList<JokeItem> secondPageJokeList = JokeLoader.fetchJokes(41);

			if (callback != null) {
				RenbedexApplication.runOnUiThread(new SecondJokeResultTask(this, secondPageJokeList));
			}
			break;
		case 4:
			// 点乐应用推荐
			RenbedexApplication.runOnUiThread(new DianLeFetchTask(this));
			break;
		case 5:
		case 6:
			// 公众号
			WechatListLoader.loadWechats(1, 20, "", new LuckResponseCallback(this));
			break;
		case 100:
			// 豆
			if (!PreferenceUtil.isNotYkUser()) {
				// 如果没登陆
				callback.onResponse("toLogin");
			} else {
				// A return of -1 from fetchMengdou means nothing was won; a won amount is posted
				// with MengdouResultTask, which also resets the click count.
				int dou = MengdouLoader.fetchMengdou();
				if (dou != -1) {
					// 登陆后，并中了
					if (callback != null) {
						RenbedexApplication.runOnUiThread(new MengdouResultTask(this, dou));
					}
				} else {
					// 登陆后，但没中
					if (MengdouLoader.enabled) {
						// 重新随机加载一条
						LuckDataLoader.loadRandomLuck(callback);
					} else {
						// 返回一个空数据
						if (callback != null) {
							RenbedexApplication.runOnUiThread(new NoMengdouTask(this));
						}
					}
				}
			}
			break;
		}

	}

}
