/*
 * Test helpers shared by the test classes. server starts one ReplacementServer for the JVM,
 * freshProcess resets static state before each test, startMain walks the launcher path to a ready
 * MainActivity, and started follows the next activity a screen opened. settle pauses and drains
 * the main looper so that work from background threads shows up before assertions.
 */
package com.renbedex.testing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renbedex.RenbedexApplication;
import com.renbedex.SplashActivity;
import com.renbedex.base.cache.DbHelper;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.startup.AppInitializer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import replacement.ReplacementServer;

/**
 * Drives the app as a person starts it: the replacement server runs (one per JVM), the launcher intent goes to
 * SplashActivity, the activity it starts comes up, the first-run guide is passed, and background work settles.
 */
public final class AppDriver
{
	/**
	 * Created on the first call to server and kept for the rest of the JVM.
	 */
	private static ReplacementServer server;

	private AppDriver()
	{
	}

	/** Starts the replacement server once per JVM, on port 80 of the address stub.bind (see pom.xml). */
	public static synchronized ReplacementServer server()
	{
		// Together with synchronized, the null check makes concurrent callers share one server.
		if (server == null)
		{
			try
			{
				server = new ReplacementServer(80, System.getProperty("stub.key", ""));
				server.start();
			}
			catch (Exception e)
			{
				throw new IllegalStateException("replacement server did not start", e);
			}
		}
		return server;
	}

	/**
	 * Robolectric creates a new Application for each test, but the app's static state outlives it: set it back as a
	 * new process starts, and open the database of this test's Application as its onCreate does. Called first in each
	 * test class's @Before.
	 */
	public static void freshProcess()
	{
		// These statics would otherwise carry the previous test's screen, login and member into
		// this one.
		MainActivity._instance = null;
		AppInitializer.loggedIn = false;
		AppConfig.currentMember = null;
		PreferenceUtil.preferences = null;
		try
		{
			// DbHelper's private static instance is cleared first, then RenbedexApplication's
			// private createOrOpenDatabase runs on the current test Application, so the database
			// belongs to this test.
			Field instance = DbHelper.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
			Method open = RenbedexApplication.class.getDeclaredMethod("createOrOpenDatabase");
			open.setAccessible(true);
			open.invoke(RuntimeEnvironment.getApplication());
		}
		catch (ReflectiveOperationException e)
		{
			// A missing field or method becomes an unchecked failure, so callers need no throws
			// clause.
			throw new IllegalStateException(e);
		}
	}

	/** Launcher intent -> SplashActivity -> MainActivity, past the first-run guide, with its start-up work done. */
	public static MainActivity startMain()
	{
		// The server runs before any activity is created.
		server();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		// The splash is expected to start MainActivity; its intent is passed on unchanged.
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Start-up work has to finish before the guide button's visibility can be trusted.
		settle();
		View guide = main.findViewById(R.id.welcome_button);
		if (guide != null && guide.isShown())
		{
			guide.performClick();
			settle();
		}
		return main;
	}

	/** Lets background threads (server calls) finish and posts their results on the main thread. */
	public static void settle()
	{
		// 20 rounds of 50ms give about one second, less than LaunchApp's settle.
		for (int i = 0; i < 20; i++)
		{
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				// An interrupt restores the flag and ends settling early.
				Thread.currentThread().interrupt();
				return;
			}
			ShadowLooper.idleMainLooper();
		}
	}

	/** The activity that the given one started last, created and resumed. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T started(Activity from)
	{
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		if (intent == null)
		{
			// As in LaunchApp, starts made through the application context are found on the
			// application's shadow.
			intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		try
		{
			// The caller picks T; a different class shows up as a ClassCastException at the
			// caller. A start must have been recorded beforehand, or intent is null here.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T activity = Robolectric.buildActivity(type, intent).setup().get();
			settle();
			return activity;
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
