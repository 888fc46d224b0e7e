/*
 * Drives MainActivity under Robolectric from the launcher or shortcut intents through
 * SplashActivity, then asserts on the views, toasts, shared statics and started intents. Each test
 * starts from freshProcess plus a few more cleared statics. The helpers launch screens, send raw
 * touches and search view trees by text or type, and AppDriver.settle lets background work land
 * before the assertions.
 */
package com.renbedex.wifiunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.location.StubLocationSetting;
import com.renbedex.SplashActivity;
import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.MyScrollLayout;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.testing.AppDriver;
import com.renbedex.wifiunion.action.activity.EarnBeanView;
import com.renbedex.wifiunion.api.WifiCloudClient;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.discover.DiscoverLayout;
import com.renbedex.wifiunion.settings.activity.AboutActivity;
import com.renbedex.wifiunion.settings.activity.InvitefriendActivity;
import com.renbedex.wifiunion.settings.activity.LoginActivity;
import com.renbedex.wifiunion.settings.activity.LookpasswordActivity;
import com.renbedex.wifiunion.settings.activity.MoreFunctionActivity;
import com.renbedex.wifiunion.settings.activity.MymsgActivity;
import com.renbedex.wifiunion.settings.activity.MywifiActivity;
import com.renbedex.wifiunion.settings.activity.MerchantActivity;
import com.renbedex.wifiunion.settings.activity.SettingsFunctionActivity;
import com.renbedex.wifiunion.settings.activity.UserInfoActivity;
import com.renbedex.wifiunion.settings.activity.WXUnionActivity;
import com.renbedex.wifiunion.settings.activity.IntegralDetailActivity;
import com.renbedex.wifiunion.tryluck.game.GameCenterActivity;
import com.renbedex.wifiunion.tryluck.toutiao.NewsContentView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The main screen as the app starts it, its side menu, its tabs and what it starts. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
	@Before
	public void freshStart()
	{
		// The reset runs before every test, so no screen, member, location or hotspot list carries
		// over from an earlier test.
		AppDriver.freshProcess();
		// statics outlive Robolectric's per-test application
		MainActivity._instance = null;
		PreferenceUtil.preferences = null;
		// providerWifis and location are filled by the location callback; clearing them keeps one
		// test's results out of the next.
		WifiCloudClient.providerWifis.clear();
		AppConfig.location = null;
	}

	private static Intent launcher()
	{
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	private static Intent shortcut()
	{
		// The shortcut always names AboutActivity; callers override the "to" extra where needed.
		return new Intent("com.renbedex.wifiunion.shortcut").putExtra("to", AboutActivity.class.getName());
	}

	/**
	 * Unlike AppDriver.startMain, this does not pass the first-run guide, and it fails at once if
	 * the splash started something other than MainActivity.
	 */
	private static MainActivity launchMain(Intent splashIntent)
	{
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		AppDriver.settle();
		return main;
	}

	/**
	 * A press and release 50ms apart at (5, 5), for views that react to touch events rather than
	 * to performClick.
	 */
	private static void touch(View v)
	{
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/**
	 * Depth-first search that returns the first TextView whose whole text equals the given string.
	 */
	private static View findText(View v, String text)
	{
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Depth-first search that returns the view itself or its first descendant of the given type.
	 */
	private static <T> T findType(View v, Class<T> type)
	{
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			{
				T found = findType(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	private static void clickTab(MainActivity main, String title)
	{
		((View) findText(main.wifiExpandListView, title).getParent()).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void launcherAndShortcutOpenMainAndTheNamedScreen()
	{
		MainActivity main = AppDriver.startMain();
		// A shown menu means the first-run guide is already passed.
		assertTrue(main.mMenu.isShown());
		assertTrue(main.wifiExpandListView.isShown());
		assertTrue(AppConfig.screenWidth > 0 && AppConfig.screenDensity > 0);

		// main screen alive: the shortcut opens its screen directly
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, shortcut()).setup().get();
		// While a main screen is alive, the shortcut's splash goes straight to the named screen.
		assertEquals(AboutActivity.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		// main screen alive: the launcher starts no second one; an unknown "to" starts nothing
		splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
		// The launcher with a live main screen opens nothing new and the splash just finishes.
		assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());
		splash = Robolectric.buildActivity(SplashActivity.class, shortcut().putExtra("to", "no.such.Screen")).setup().get();
		assertNull(Shadows.shadowOf(splash).getNextStartedActivity());

		// cold start from the shortcut: the main screen comes up, then the named screen
		MainActivity._instance = null;
		MainActivity cold = launchMain(shortcut());
		assertNotNull(cold.mMenu);
		// On a cold start the main screen itself opens the screen named by the shortcut.
		assertEquals(AboutActivity.class.getName(), Shadows.shadowOf(cold).getNextStartedActivity().getComponent().getClassName());

		// a "to" without the shortcut action is dropped
		MainActivity._instance = null;
		MainActivity plain = launchMain(new Intent(launcher()).putExtra("to", AboutActivity.class.getName()));
		assertNotNull(plain.mMenu);
		// Without the shortcut action, the main screen ignores the "to" extra.
		assertNull(Shadows.shadowOf(plain).getNextStartedActivity());
	}

	@Test
	public void firstRunShowsGuideAndAgreementLaterRunsTheSplashWithTheScreenAd()
	{
		MainActivity first = launchMain(launcher());
		View start = first.findViewById(R.id.welcome_button);
		assertTrue(start.isShown());
		// The menu exists only after the guide is passed.
		assertNull(first.mMenu);
		assertEquals(4, ((MyScrollLayout) first.findViewById(R.id.ScrollLayout)).getChildCount());
		CheckBox agree = (CheckBox) first.findViewById(R.id.welcome_checkbox);
		// The box starts checked: the first click disables the start button and the second enables
		// it again.
		agree.performClick();
		assertFalse(start.isEnabled());
		agree.performClick();
		assertTrue(start.isEnabled());
		start.performClick();
		AppDriver.settle();
		assertTrue(first.mMenu.isShown());

		// the next start: no guide, the splash (which fetches the screen ad), then the main view
		MainActivity._instance = null;
		MainActivity later = launchMain(launcher());
		// Preferences are not reset inside one test, so the second launch sees the first run as
		// done and skips the guide.
		assertNull(later.findViewById(R.id.welcome_button));
		assertTrue(later.mMenu.isShown());
		// the ad's picture is kept where the next splash reads its background
		assertTrue(PreferenceUtil.getPreference("welcome_img").startsWith("ad_"));
		assertNotNull(PreferenceUtil.cachedDrawable(PreferenceUtil.getPreference("welcome_img")));
	}

	@Test
	public void topBarButtonTogglesMenuBackClosesItDoubleBackExits() throws InterruptedException
	{
		MainActivity main = AppDriver.startMain();
		assertFalse(main.mMenu.isOpen());
		// The top bar's left button opens the side menu.
		main.wifiExpandListView.topBar.leftButton.performClick();
		assertTrue(main.mMenu.isOpen());
		// With the menu open, back only closes it.
		main.onBackPressed();
		assertFalse(main.mMenu.isOpen());
		assertFalse(main.isFinishing());
		// The first back on the main view shows a toast and keeps the screen.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
		Thread.sleep(2100); // the window is two seconds of wall time
		main.onBackPressed(); // too late for a double back: only the hint again
		assertFalse(main.isFinishing());
		// A second back within two seconds of the previous one finishes the activity.
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void fourTabsOpenTheirViews()
	{
		MainActivity main = AppDriver.startMain();
		TextView title = main.wifiExpandListView.topBar.titleText;
		// The first page starts with the app name as its title.
		assertEquals(main.getString(R.string.app_name), title.getText().toString());
		assertTrue(main.wifiExpandListView.expandWifiListView.getVisibility() == View.VISIBLE
				|| main.wifiExpandListView.wifiEnableView.getVisibility() == View.VISIBLE);

		clickTab(main, "热点资讯");
		assertEquals("热点资讯", title.getText().toString());
		// isShown is true only for the current page, because SlideBodyView sets the other pages to
		// GONE.
		assertTrue(findType(main.wifiExpandListView.bodyView, NewsContentView.class).isShown());

		clickTab(main, "发现");
		assertEquals("发现", title.getText().toString());
		assertTrue(findType(main.wifiExpandListView.bodyView, DiscoverLayout.class).isShown());

		clickTab(main, "赚盟豆");
		assertEquals("赚盟豆", title.getText().toString());
		assertTrue(findType(main.wifiExpandListView.bodyView, EarnBeanView.class).isShown());

		clickTab(main, "连接WiFi");
		// The last tab brings the body back to page 0.
		assertEquals(0, main.wifiExpandListView.bodyView.getCurrentIndex());
		assertTrue(main.wifiExpandListView.expandWifiListView.isShown() || main.wifiExpandListView.wifiEnableView.isShown());
	}

	@Test
	public void sideMenuShowsVisitorHeaderAndItsButtonsStartTheirScreens()
	{
		MainActivity main = AppDriver.startMain();
		ShadowActivity shadow = Shadows.shadowOf(main);
		// Start-up leaves a visitor member whose username has this prefix.
		assertTrue(AppConfig.currentMember.getUsername().startsWith("yk"));
		assertEquals("登 录即享免费上网", ((TextView) main.findViewById(R.id.functiongview_person_login)).getText().toString());
		assertEquals("您有" + AppConfig.currentMember.getScore() + "盟豆~",
				((TextView) main.findViewById(R.id.functiongview_person_score)).getText().toString());

		main.findViewById(R.id.functionview_top).performClick();
		ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Login is started for a result with request code 2; the member centre below uses 3.
		assertEquals(2, login.requestCode);

		// a member's header: the masked phone number, and a tap opens the member centre
		AppConfig.currentMember.setUsername("13812345678");
		// An 11-digit username is masked as its first three digits, "***" and its last three:
		// 13812345678 shows as 138***678.
		main.functionView.showLoginStatu();
		assertEquals("138***678", ((TextView) main.findViewById(R.id.functiongview_person_login)).getText().toString());
		main.findViewById(R.id.functionview_top).performClick();
		ShadowActivity.IntentForResult center = shadow.getNextStartedActivityForResult();
		assertEquals(UserInfoActivity.class.getName(), center.intent.getComponent().getClassName());
		assertEquals(3, center.requestCode);

		// Each row pairs a side-menu view id with the activity class it must start.
		Object[][] buttons = {
				{R.id.functiongview_button_mymsg, MymsgActivity.class},
				{R.id.functiongview_button_mywifi, MywifiActivity.class},
				{R.id.functiongview_button_lookpass, LookpasswordActivity.class},
				{R.id.functiongview_button_meichant, MerchantActivity.class},
				{R.id.functiongview_button_invitefriend, InvitefriendActivity.class},
				{R.id.functiongview_button_attentionwechat, WXUnionActivity.class},
				{R.id.functiongview_button_more, MoreFunctionActivity.class},
				{R.id.functiongview_button_changecolor, SettingsFunctionActivity.class},
				{R.id.functiongview_button_about, AboutActivity.class},
				{R.id.functiongview_gane_center, GameCenterActivity.class},
				{R.id.functiongview_person_score, IntegralDetailActivity.class}};
		for (Object[] b : buttons)
		{
			View button = main.findViewById((Integer) b[0]);
			// TextViews get performClick, and other views get a raw touch through touch.
			if (button instanceof TextView)
				button.performClick();
			else
				touch(button);
			// getNextStartedActivity removes the intent it returns, so each pass sees only what
			// its own button started.
			Intent started = shadow.getNextStartedActivity();
			assertNotNull("nothing started by " + b[1], started);
			assertEquals(((Class<?>) b[1]).getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void locationAtStartLoadsTheProvidersHotspotsAround()
	{
		AppDriver.startMain();
		// A further settle gives the location callback and the queries it makes time to finish.
		AppDriver.settle();
		assertEquals(StubLocationSetting.latitude(), AppConfig.location.getLatitude(), 1e-6);
		// The latitude is stored as its string form under app_latitude.
		assertEquals(StubLocationSetting.latitude() + "", PreferenceUtil.getPreference("app_latitude"));
		// LocationCallback -> reGetAllianceList -> the four nearby queries
		for (String provider : new String[] {"chinanet", "CUCC", "renbedex", "CMCC"})
			assertNotNull(provider, WifiCloudClient.providerWifis.get(provider));
		assertFalse(WifiCloudClient.providerWifis.get("CUCC").isEmpty());
	}

	@Test
	public void edgeSwipeClosesSwipeBackScreenButNotAMiddleSwipe()
	{
		MainActivity main = AppDriver.startMain();
		touch(main.findViewById(R.id.functiongview_button_more));
		Activity more = AppDriver.started(main);
		assertTrue(more instanceof BaseSwipeBackActivity);
		View decor = more.getWindow().getDecorView();
		int width = decor.getWidth();
		assertTrue(width > 0);

		// A drag from the middle to the right edge leaves the screen open, while one from x = 1 to
		// 80% of the width closes it.
		swipe(decor, width / 2f, width);
		assertFalse(more.isFinishing());
		swipe(decor, 1, width * 0.8f);
		assertTrue(more.isFinishing());
	}

	/** A slow finger drag from x0 to x1, then the frames of the settle animation. */
	private static void swipe(View decor, float x0, float x1)
	{
		// Ten moves 100ms apart, evenly spaced from x0 to x1 at y = 300: from 1 to 800, the fifth
		// move is at 1 + 799 * 5 / 10 = 400.5.
		long t = SystemClock.uptimeMillis();
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 300, 0));
		for (int i = 1; i <= 10; i++)
			decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, 300, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x1, 300, 0));
		// The bitmap height is at least 1, since createBitmap rejects zero sizes.
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 12; i++)
		{
			// Each pass advances the looper clock by 100ms and draws the decor view, so the
			// animation steps through 12 frames.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			decor.draw(canvas);
		}
	}
}
