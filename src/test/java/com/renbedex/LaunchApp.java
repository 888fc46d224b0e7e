/*
 * Runs as a JUnit test but works as a launcher tool: launch drives the app through follow and
 * settle, print dumps the visible view tree, and the decor view is drawn into a PNG. The native
 * graphics mode makes drawing put real pixels into the bitmap.
 */
package com.renbedex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.renbedex.testing.AppDriver;
import com.renbedex.testing.Radio;

/**
 * The start command's host part (README): starts the replacement server, creates the Application that the manifest
 * names, seeds the WiFi radio from stubs/radio.json, sends the launcher intent, follows the activities it starts to the screen that shows, prints that screen
 * and writes it as target/screen.png. Run only on demand: mvn test -Dtest=LaunchApp [-Dto=CLASS].
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp
{
	@Test
	public void launch() throws Exception
	{
		AppDriver.server();
		// the device's surroundings, as the radio would report them (stubs/radio.json)
		Radio.seed();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// An empty "to" means a plain launcher start with no target screen.
		String to = System.getProperty("to", "");
		if (!to.isEmpty())
		{
			// The shortcut action with a "to" extra asks the splash to open the named class.
			intent.setAction("com.renbedex.wifiunion.shortcut").putExtra("to", to);
		}
		Activity activity = follow(intent);
		View guide = activity.findViewById(com.renbedex.wifiunion.R.id.welcome_button);
		// The guide is passed only when a target screen is wanted; without "to", the guide screen
		// itself is printed.
		if (!to.isEmpty() && guide != null && guide.isShown())
		{
			// a shortcut's screen opens once the first-run guide is passed
			guide.performClick();
			settle();
			Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
			// If the click started nothing, the current activity is the one printed.
			activity = next == null ? activity : follow(next);
		}
		System.out.println("== screen: " + activity.getClass().getName());
		print(activity.getWindow().getDecorView(), "");
		View root = activity.getWindow().getDecorView();
		// Bitmap.createBitmap rejects zero sizes, so a view that was never laid out still gets a 1
		// by 1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png))
		{
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== picture: " + png.getAbsolutePath());
	}

	/** Starts the intent's activity, then each one it starts, until one starts nothing more; returns the last one alive. */
	private static Activity follow(Intent intent) throws Exception
	{
		// Stays null if every activity in the chain finished itself.
		Activity shown = null;
		while (intent != null)
		{
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup takes the activity through create, start and resume.
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			settle();
			// Activities that finish at once, such as one that only forwards, are not taken as the
			// screen.
			if (!activity.isFinishing())
			{
				shown = activity;
			}
			intent = Shadows.shadowOf(activity).getNextStartedActivity();
			if (intent == null)
			{
				// Starts made through the application context are recorded on the application's
				// shadow, not the activity's, so both are checked.
				intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			// An intent with no component names no class for Class.forName, so it ends the chain.
			if (intent != null && intent.getComponent() == null)
			{
				intent = null;
			}
		}
		return shown;
	}

	/** Lets background work (login, server calls) finish and their results reach the main thread. */
	private static void settle() throws InterruptedException
	{
		// 30 rounds of 100ms give about three seconds of wall time, and the main looper runs its
		// posted work after each pause.
		for (int i = 0; i < 30; i++)
		{
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
	}

	private static void print(View view, String indent)
	{
		// INVISIBLE and GONE views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		String id = "";
		if (view.getId() != View.NO_ID)
		{
			try
			{
				// Ids made by View.generateViewId have no resource entry and the lookup throws, so
				// such views print without an id.
				id = " #" + view.getResources().getResourceEntryName(view.getId());
			}
			catch (RuntimeException e)
			{
				id = "";
			}
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
