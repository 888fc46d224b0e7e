/*
 * Checks under Robolectric that the manifest creates RenbedexApplication and that its start-up
 * ran: the static applicationContext, the database version and the WiFi manager given to
 * WifiConnectionManager.
 */
package com.renbedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.renbedex.base.cache.DbHelper;
import com.renbedex.wifiunion.WifiConnectionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
	@Test
	public void manifestApplicationStartsWhole()
	{
		Application app = RuntimeEnvironment.getApplication();
		assertTrue("application was " + app.getClass(), app instanceof RenbedexApplication);
		// assertSame requires the very context object, not just an equal one.
		assertSame(app.getApplicationContext(), RenbedexApplication.applicationContext);
		// onCreate opened the database and upgraded its schema
		assertEquals(2, DbHelper.getInstance().getVersion());
		// WifiConnectionManager got the application's context, and with it the WiFi service
		assertSame(app.getSystemService(Context.WIFI_SERVICE), WifiConnectionManager.getInstance().getWifiManager());
	}
}
