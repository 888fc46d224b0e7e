package com.renbedex.wifiunion.tryluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renbedex.SplashActivity;
import com.renbedex.base.ui.DialogPwdin;
import com.renbedex.base.ui.ShareDialogLayout;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.testing.AppDriver;
import com.renbedex.wifiunion.advertise.AdvertiseWebViewActivity;
import com.renbedex.wifiunion.discover.MeituActivity;
import com.renbedex.wifiunion.game.GameDetailActivity;
import com.renbedex.wifiunion.tryluck.game.GameCenterActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.api.MemberApi;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.tryluck.toutiao.ToutiaoNewsView;
import com.renbedex.wifiunion.tryluck.app.DianLeAppView;
import com.renbedex.wifiunion.tryluck.joke.BaisiView;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.tryluck.loader.LuckDataLoader;
import com.renbedex.wifiunion.tryluck.toutiao.NewsContentActivity;
import com.renbedex.wifiunion.tryluck.toutiao.NewsContentView;
import com.renbedex.wifiunion.tryluck.toutiao.NewsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FunTest
{

	@Before
	public void freshProcess() {
		AppDriver.freshProcess();
	}
	/** Clicks the view showing text (or its nearest clickable parent), as a finger would. */
	private static void clickText(View root, String text)
	{
		View v = findText(root, text);
		assertNotNull(text, v);
		while (!v.isClickable())
			v = (View) v.getParent();
		v.performClick();
		AppDriver.settle();
	}

	private static View findText(View root, String text)
	{
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown())
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
			{
				View found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Taps the row of the latest list dialog whose label is the string textId. */
	private static void clickItem(int textId)
	{
		ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			View row = list.getAdapter().getView(i, null, list);
			if (list.getContext().getString(textId).equals(find(row, TextView.class).getText().toString()))
			{
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				AppDriver.settle();
				return;
			}
		}
		throw new AssertionError("no row " + list.getContext().getString(textId));
	}

	/** Clicks a discover button; its scale animation (300 ms) opens the screen at its end. */
	private static void clickAnimated(View button)
	{
		button.performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AppDriver.settle();
	}

	/** Waits until the draw that is running has shown its result. */
	private static void awaitDraw(TryYourLuckActivity luck)
	{
		Button again = (Button) luck.findViewById(R.id.try_luck_again);
		for (int i = 0; i < 1000 && !again.isEnabled(); i++)
		{
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
			ShadowLooper.idleMainLooper();
		}
		assertTrue("draw did not finish", again.isEnabled());
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View root, Class<T> type)
	{
		if (type.isInstance(root))
			return (T) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
			{
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void newsTabOpensDetail()
	{
		MainActivity main = AppDriver.startMain();
		clickText(main.wifiExpandListView, "热点资讯");
		NewsContentView news = find(main.wifiExpandListView, NewsContentView.class);
		assertNotNull(news);
		// a tap on a news link opens it in the detail screen
		WebView web = find(news, WebView.class);
		assertEquals("http://toutiao.eastday.com/?qid=wifiunion", Shadows.shadowOf(web).getLastLoadedUrl());
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://toutiao.eastday.com/a/1.html?x=1");
		NewsDetailActivity detail = AppDriver.started(main);
		WebView dweb = find(detail.getWindow().getDecorView(), WebView.class);
		assertEquals("http://toutiao.eastday.com/a/1.html?x=1&qid=wifiunion", Shadows.shadowOf(dweb).getLastLoadedUrl());

		// the page's title comes in; share sends the share landing page for this news
		Shadows.shadowOf(dweb).getWebChromeClient().onReceivedTitle(dweb, "好消息_东方头条新闻");
		assertEquals("好消息 http://api.share.example/advertisement/advertisement.action?url="
				+ "http%3A%2F%2Ftoutiao.eastday.com%2Fa%2F1.html%3Fx%3D1%26qid%3Dwifiunion&appname=" + AppConfig.packageName
				+ "&charset=utf-8", shareBySms(detail, R.id.potalauth_main_top).getStringExtra("sms_body"));

		// long-press a picture -> save it: the file is downloaded into the app's Download folder
		Shadows.shadowOf(dweb).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
				"http://imgmini.eastday.com/imgmeinv/news/1.png"));
		// (the WebView's long press reaches its listener through the browser engine, absent here)
		Shadows.shadowOf(dweb).getOnLongClickListener().onLongClick(dweb);
		clickItem(R.string.news_detail_pic_download);
		assertSaved();
	}

	/** Taps the share button of the top bar, then SMS in the share sheet; returns the SMS intent. */
	private static Intent shareBySms(Activity activity, int topBarId)
	{
		((TopBar) activity.findViewById(topBarId)).rightButton.performClick();
		ShareDialogLayout sheet = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ShareDialogLayout.class);
		sheet.duanxinButton.performClick();
		Intent sms = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		return sms;
	}

	/** Waits for a picture download and checks its toast and file. */
	private static void assertSaved()
	{
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++)
		{
			ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
			AppDriver.settle();
		}
		String toast = ShadowToast.getTextOfLatestToast();
		assertNotNull("nothing was saved", toast);
		assertTrue(toast, toast.startsWith("图片已保存至："));
		File saved = new File(toast.substring("图片已保存至：".length()));
		assertTrue(saved.getPath(), saved.length() > 0 && saved.getParentFile().equals(new File(AppConfig.dataDir, "Download")));
	}

	@Test
	public void gameCenterAndGameDetail()
	{
		MainActivity main = AppDriver.startMain();
		clickText(main.wifiExpandListView, "发现");
		clickAnimated(main.findViewById(R.id.discover_game_center_btn));
		GameCenterActivity center = AppDriver.started(main);
		WebView web = (WebView) center.findViewById(R.id.webview);
		String home = "http://gamecenter.egret-labs.org/YOUR_APP_ID";
		assertEquals(home, Shadows.shadowOf(web).getLastLoadedUrl());
		// the page fails: the error layout's retry loads the game center again
		Shadows.shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", home);
		assertEquals(View.VISIBLE, center.findViewById(R.id.main_webview_error).getVisibility());
		Shadows.shadowOf(web).getWebChromeClient().onProgressChanged(web, 100); // the failed page still reports progress
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.GONE, web.getVisibility());
		web.loadUrl("about:blank");
		center.findViewById(R.id.main_error_refresh).performClick();
		assertEquals(home, Shadows.shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, center.findViewById(R.id.main_webview_error).getVisibility());
		assertEquals(View.VISIBLE, center.findViewById(R.id.activity_wificraker_GifView).getVisibility());

		// a landscape game from try your luck: start it, share it, back walks the page history first
		clickAnimated(main.findViewById(R.id.discover_try_luck_btn));
		TryYourLuckActivity luck = AppDriver.started(main);
		View racing = drawUntil(luck, "赛道狂飙");
		racing.findViewById(R.id.start_game).performClick();
		GameDetailActivity game = AppDriver.started(luck);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
		WebView gweb = (WebView) game.findViewById(R.id.webview);
		assertEquals("http://gamecenter.egret-labs.org/20385", Shadows.shadowOf(gweb).getLastLoadedUrl());
		assertEquals("赛道狂飙 http://gamecenter.egret-labs.org/20385",
				shareBySms(game, R.id.potalauth_main_top).getStringExtra("sms_body"));
		Shadows.shadowOf(gweb).setCanGoBack(true);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, Shadows.shadowOf(gweb).getGoBackInvocations()); // one press, one page
		assertFalse(game.isFinishing());
		Shadows.shadowOf(gweb).setCanGoBack(false);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(game.isFinishing());
	}

	/** Draws until a card titled title comes up; returns it. */
	private static View drawUntil(TryYourLuckActivity luck, String title)
	{
		ViewGroup cards = (ViewGroup) luck.findViewById(R.id.try_luck_cards);
		for (int i = 0; i < 100; i++)
		{
			awaitDraw(luck);
			for (int c = 0; c < cards.getChildCount(); c++)
				if (title.equals(((TextView) cards.getChildAt(c).findViewById(R.id.title)).getText().toString()))
					return cards.getChildAt(c);
			luck.findViewById(R.id.try_luck_again).performClick();
		}
		throw new AssertionError("no card " + title);
	}

	@Test
	public void homeScreenShortcutsOpenTheirScreen() throws Exception
	{
		MainActivity main = AppDriver.startMain();
		// a fresh install: the game center was never opened (preferences outlive a test under Robolectric)
		PreferenceUtil.putPreference("first_game", "");
		clickText(main.wifiExpandListView, "发现");
		main.findViewById(R.id.discover_try_luck_btn).performLongClick();
		clickItem(R.string.discover_add_shortcut);
		Intent install = lastBroadcast();
		assertEquals("试试手气", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals("com.renbedex.wifiunion.shortcut", shortcut.getAction());

		// the game center adds its own shortcut on the second visit
		int sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
		clickAnimated(main.findViewById(R.id.discover_game_center_btn));
		assertEquals(sent, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
		clickAnimated(main.findViewById(R.id.discover_game_center_btn));
		assertEquals(GameCenterActivity.class.getName(),
				((Intent) lastBroadcast().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getStringExtra("to"));

		// the app is closed; the launcher starts the try-your-luck shortcut: splash, main screen, then the screen
		Method onDestroy = Activity.class.getDeclaredMethod("onDestroy");
		onDestroy.setAccessible(true);
		onDestroy.invoke(main);
		MainActivity again = launch(shortcut);
		assertTrue(AppDriver.started(again) instanceof TryYourLuckActivity);
	}

	private static Intent lastBroadcast()
	{
		List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", last.getAction());
		return last;
	}

	/** The launcher starts intent (a shortcut) while the app is not running: splash, then the main screen. */
	private static MainActivity launch(Intent intent)
	{
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, Shadows.shadowOf(splash).getNextStartedActivity())
				.setup().get();
		AppDriver.settle();
		View guide = main.findViewById(R.id.welcome_button);
		if (guide != null && guide.isShown())
		{
			guide.performClick();
			AppDriver.settle();
		}
		return main;
	}

	@Test
	public void picturesFromTheirShortcutDownloadTheCurrentPicture() throws Exception
	{
		AppDriver.startMain();
		// DiscoverLayout keeps its pictures button hidden; a pictures shortcut (as createShortcut makes it) opens the screen
		Intent shortcut = new Intent("com.renbedex.wifiunion.shortcut");
		shortcut.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
		shortcut.putExtra("to", MeituActivity.class.getName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, shortcut).setup().get();
		MeituActivity meitu = AppDriver.started(splash);
		WebView web = (WebView) meitu.findViewById(R.id.webview);
		assertEquals("http://mm.eastday.com/?qid=changwifimm", Shadows.shadowOf(web).getLastLoadedUrl());
		View download = ((TopBar) meitu.findViewById(R.id.potalauth_main_top)).rightButton;
		Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, "http://mm.eastday.com/?qid=changwifimm");
		assertEquals(View.GONE, download.getVisibility());

		// a link inside the page is opened with the app's mark added
		String page = "http://mm.eastday.com/pic/5.html?fr=meinv";
		assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page));
		assertEquals(page + "&qid=changwifimm", Shadows.shadowOf(web).getLastLoadedUrl());
		// on a picture page the page script hands its swipe container to the app; download saves the middle one
		Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, page);
		assertEquals(View.VISIBLE, download.getVisibility());
		String html = get(page);
		Object js = Shadows.shadowOf(web).getJavascriptInterface("local_obj");
		Method showSource = js.getClass().getMethod("showSource", String.class);
		showSource.setAccessible(true);
		showSource.invoke(js, html.substring(html.indexOf("<div class=\"pswp__container\">")));
		// off WiFi the download asks first
		download.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm instanceof DialogPwdin);
		((DialogPwdin) confirm).leftButton.performClick();
		assertSaved();
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(".png"));
	}

	private static String get(String url) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getInputStream())
		{
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void connectBannerLinkOpensTheAdvertPage()
	{
		MainActivity main = AppDriver.startMain();
		WebView banner = (WebView) main.findViewById(R.id.adWebView);
		String link = "http://api.portal.example/introduction.html?openType=app";
		Shadows.shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, link);
		AdvertiseWebViewActivity ad = AppDriver.started(main);
		assertEquals(link, ad.getIntent().getStringExtra("detailurl"));
		WebView web = (WebView) ad.findViewById(R.id.webview);
		assertEquals(View.VISIBLE, web.getVisibility());
		// the page was posted to (with the encrypted user id), not fetched by the plain-load fallback
		assertNull(Shadows.shadowOf(web).getLastLoadedUrl());
		// the page names itself; share sends that title with the link
		Shadows.shadowOf(web).getWebChromeClient().onReceivedTitle(web, "盟豆活动");
		assertEquals("盟豆活动 " + link, shareBySms(ad, R.id.potalauth_main_top).getStringExtra("sms_body"));
		// links inside the page open another advert page
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://api.portal.example/b.html");
		assertEquals("http://api.portal.example/b.html",
				Shadows.shadowOf(ad).getNextStartedActivity().getStringExtra("detailurl"));
		// a link to another site loads in place: that site is not sent the user id
		assertFalse(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://share-host.example/download.jsp"));
		assertNull(Shadows.shadowOf(ad).getNextStartedActivity());
		// opened with no page: the error shows, and share has nothing to send
		AdvertiseWebViewActivity none = Robolectric.buildActivity(AdvertiseWebViewActivity.class).setup().get();
		((TopBar) none.findViewById(R.id.potalauth_main_top)).rightButton.performClick();
		assertNull(Shadows.shadowOf(none).getNextStartedActivity());
	}

	@Test
	public void tryYourLuckShowsEveryKindAndTheBeanPrize()
	{
		// a fresh process has counted no reads (static state outlives a test under Robolectric)
		LuckDataLoader.clickCount = 0;
		MainActivity main = AppDriver.startMain();
		clickText(main.wifiExpandListView, "发现");
		clickAnimated(main.findViewById(R.id.discover_try_luck_btn));
		TryYourLuckActivity luck = AppDriver.started(main);
		ViewGroup cards = (ViewGroup) luck.findViewById(R.id.try_luck_cards);
		TextView message = (TextView) luck.findViewById(R.id.try_luck_message);
		Set<String> seen = new HashSet<String>();
		// the joke service checks the request's signature made with the app's secret
		System.setProperty("stub.showapiSecret", "YOUR_SHOWAPI_SECRET");
		try
		{
			for (int i = 0; i < 80 && seen.size() < 6; i++)
			{
				awaitDraw(luck);
				assertTrue("draw " + i + " showed nothing", cards.getChildCount() > 0);
				View card = cards.getChildAt(0);
				String kind = card.getClass().getSimpleName();
				if (card instanceof BaisiView)
					kind += card.findViewById(R.id.videolayout).getVisibility() == View.VISIBLE ? "-video" : "-text";
				seen.add(kind);
				luck.findViewById(R.id.try_luck_again).performClick();
			}
		}
		finally
		{
			System.clearProperty("stub.showapiSecret");
		}
		assertEquals(new HashSet<String>(Arrays.asList("ToutiaoNewsView", "EgretGameView", "BaisiView-text",
				"BaisiView-video", "DianLeAppView", "WeChatRecommendView")), seen);

		// five news reads, then the next draw is the bean prize: a visitor is asked to log in
		readNewsFiveTimes(luck);
		// (the news card's "more" opens the full news list, whose back button closes it)
		cards.getChildAt(0).findViewById(R.id.more_layout).performClick();
		NewsContentActivity list = AppDriver.started(luck);
		assertEquals("http://toutiao.eastday.com/?qid=wifiunion",
				Shadows.shadowOf(find(list.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
		TopBar listBar = find(list.getWindow().getDecorView(), TopBar.class);
		assertEquals(View.VISIBLE, listBar.getVisibility());
		listBar.leftButton.performClick();
		assertTrue(list.isFinishing());
		luck.findViewById(R.id.try_luck_again).performClick();
		awaitDraw(luck);
		assertEquals("登录后试试手气可赢取盟豆", message.getText().toString());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		// a member draws once a day: a win is added to the score on the server, a miss shows nothing found
		String mobile = "13" + (System.nanoTime() % 100000000L + 100000000L);
		assertEquals(0, MemberApi.validateRegisterSms(mobile, "1234", 0));
		assertEquals(0, MemberApi.register(mobile, "secret1"));
		assertEquals(0, MemberApi.login("", mobile, "secret1", 0));
		try
		{
			memberDraws(luck, mobile);
		}
		finally
		{
			// back to the visitor, so later tests start as the app does
			MemberApi.login("", PreferenceUtil.getPreference("user_visitorname"), "000000", 0);
		}
	}

	private static void memberDraws(TryYourLuckActivity luck, String mobile)
	{
		ViewGroup cards = (ViewGroup) luck.findViewById(R.id.try_luck_cards);
		TextView message = (TextView) luck.findViewById(R.id.try_luck_message);
		luck.findViewById(R.id.try_luck_again).performClick();
		awaitDraw(luck);
		MemberApi.login("", mobile, "secret1", 0);
		int score = AppConfig.currentMember.getScore();
		assertEquals(score > 0 ? "恭喜您获得" + score + "盟豆！" : "手气不佳，什么也没找到，再试一次吧！", message.getText().toString());
		assertEquals(0, cards.getChildCount());
		// the count starts again: the next draw is an ordinary one
		luck.findViewById(R.id.try_luck_again).performClick();
		awaitDraw(luck);
		assertTrue(cards.getChildCount() > 0);
		readNewsFiveTimes(luck);
		luck.findViewById(R.id.try_luck_again).performClick();
		awaitDraw(luck);
		assertEquals("手气不佳，什么也没找到，再试一次吧！", message.getText().toString());
	}

	@Test
	public void withoutNetworkOrServerTheScreensShowTheirErrorState()
	{
		MainActivity main = AppDriver.startMain();
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// offline, the news tab shows its error layout; online again, its refresh button loads the news,
		// shown once half loaded
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		clickText(main.wifiExpandListView, "热点资讯");
		NewsContentView news = find(main.wifiExpandListView, NewsContentView.class);
		WebView web = find(news, WebView.class);
		assertEquals(View.VISIBLE, news.findViewById(R.id.main_webview_error).getVisibility());
		assertNull(Shadows.shadowOf(web).getLastLoadedUrl());
		Shadows.shadowOf(cm).setActiveNetworkInfo(online);
		news.findViewById(R.id.main_error_refresh).performClick();
		assertEquals("http://toutiao.eastday.com/?qid=wifiunion", Shadows.shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, news.findViewById(R.id.main_webview_error).getVisibility());
		assertEquals(View.GONE, web.getVisibility());
		Shadows.shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, web.getVisibility());

		// the services do not answer: every draw says nothing was found (offer apps excepted: the offer-wall
		// SDK stand-in reads its list from a local file)
		clickText(main.wifiExpandListView, "发现");
		clickAnimated(main.findViewById(R.id.discover_try_luck_btn));
		TryYourLuckActivity luck = AppDriver.started(main);
		AppDriver.server().stop();
		try
		{
			for (int i = 0; i < 20; i++)
			{
				luck.findViewById(R.id.try_luck_again).performClick();
				awaitDraw(luck);
				ViewGroup cards = (ViewGroup) luck.findViewById(R.id.try_luck_cards);
				if (cards.getChildCount() > 0 && cards.getChildAt(0) instanceof DianLeAppView)
					continue;
				assertEquals(0, cards.getChildCount());
				assertEquals("手气不佳，什么也没找到，再试一次吧！",
						((TextView) luck.findViewById(R.id.try_luck_message)).getText().toString());
			}
		}
		finally
		{
			try
			{
				AppDriver.server().start();
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	/** Draws until news cards come up and opens a news item five times. */
	private static void readNewsFiveTimes(TryYourLuckActivity luck)
	{
		ViewGroup cards = (ViewGroup) luck.findViewById(R.id.try_luck_cards);
		while (cards.getChildCount() == 0 || !(cards.getChildAt(0) instanceof ToutiaoNewsView))
		{
			luck.findViewById(R.id.try_luck_again).performClick();
			awaitDraw(luck);
		}
		for (int i = 0; i < 5; i++)
		{
			cards.getChildAt(0).findViewById(R.id.title).performClick();
			assertEquals(NewsDetailActivity.class.getName(),
					Shadows.shadowOf(luck).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
