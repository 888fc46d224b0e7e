/*
 * Robolectric tests of the startup login and the MemberApi and WifiApi calls against the test
 * server. They cover registering a visitor and logging it in again, the SMS-code gates on register
 * and password change, and encrypted calls with a wrong key. Before each test, the statics are
 * cleared and desKey is set to a key the server refuses, so any successful call proves the app
 * took the server's key. restart() simulates a new process that keeps preferences, and get() reads
 * the server's /stub endpoints over plain HTTP.
 */
package com.renbedex.wifiunion.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;
import android.widget.TextView;

import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.testing.AppDriver;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.model.Member;
import com.renbedex.wifiunion.model.SignModel;
import com.renbedex.wifiunion.startup.AppInitializer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Background login at start, the member calls' refusals and the encrypted round trip, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest
{
	@Before
	public void freshProcess()
	{
		AppDriver.freshProcess();
		// app statics outlive a Robolectric test; the key is one the server does not use, so calls work only once
		// the app has taken the server's desKey
		leaveProcess();
		AppConfig.desKey = "key-of-an-older-run";
	}

	@After
	public void leaveProcess()
	{
		AppInitializer.loggedIn = false;
		AppConfig.currentMember = null;
		PreferenceUtil.preferences = null;
		AppConfig.desKey = "";
	}

	/** The first start registers a visitor; the next start logs the same visitor in and the side menu shows its score. */
	@Test
	public void startLogsVisitorInAndSideMenuShowsItsScore()
	{
		MainActivity main = AppDriver.startMain();
		Member visitor = AppConfig.currentMember;
		assertTrue(AppInitializer.loggedIn);
		assertTrue(visitor.getUsername().startsWith("yk_"));
		assertEquals(visitor.getUsername(), PreferenceUtil.getPreference("user_visitorname"));
		assertFalse("a device id is sent even where the platform refuses the IMEI", TextUtils.isEmpty(visitor.getImei()));
		assertEquals("您有0盟豆~", text(main, R.id.functiongview_person_score));

		// points earned elsewhere (here the daily sign-in) show once a screen asks for the score again
		SignModel sign = WifiApi.sign();
		assertEquals(0, sign.getCode());
		main.reGetUserScore();
		// The score label changes only once the reply has arrived, so this settles up to ten times
		// while the label still shows zero.
		for (int i = 0; i < 10 && text(main, R.id.functiongview_person_score).equals("您有0盟豆~"); i++)
		{
			AppDriver.settle();
		}
		assertEquals("您有" + sign.getScore() + "盟豆~", text(main, R.id.functiongview_person_score));

		// After a restart, the same visitor is logged in again and the score comes back from the
		// server. The login label still shows the visitor's login prompt.
		main = restart();
		assertEquals(visitor.getUserid(), AppConfig.currentMember.getUserid());
		assertEquals("您有" + sign.getScore() + "盟豆~", text(main, R.id.functiongview_person_score));
		assertTrue(text(main, R.id.functiongview_person_login).startsWith("登 录"));
	}

	/**
	 * SMS codes: registering needs a code the server texted, a new password needs a find-password code. A saved account
	 * logs in at start; once its password changed elsewhere the server refuses it and the app stays logged out (no visitor).
	 */
	@Test
	public void serverRefusesMissingSmsCodeAndWrongPassword() throws Exception
	{
		AppDriver.startMain();
		// "%08d" of nanoTime modulo 10^8 always gives eight digits (5 becomes "00000005"), so the
		// number always has 11 digits.
		String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
		// Register returns 2 while no SMS code has been validated for the number.
		assertEquals(2, MemberApi.register(phone, "first1"));
		// The app's own random code for the number is validated here. The server's SMS log for
		// that number must contain the same code.
		String code = PreferenceUtil.getRandomCode(phone);
		assertEquals(0, MemberApi.validateRegisterSms(phone, code, 0));
		assertTrue(get("/stub/sms?mobile=" + phone).contains(code));
		assertEquals(0, MemberApi.register(phone, "first1"));

		PreferenceUtil.putPreference("login_third_part", "");
		PreferenceUtil.putPreference("user_loginname", phone);
		PreferenceUtil.putPreference("user_pass", "first1");
		MainActivity main = restart();
		assertTrue(AppInitializer.loggedIn);
		assertEquals(phone, AppConfig.currentMember.getUsername());
		// The menu masks the number as the first three digits, "***", then the digits from index
		// 8, so 13912345678 shows as 139***678.
		assertEquals(phone.substring(0, 3) + "***" + phone.substring(8), text(main, R.id.functiongview_person_login));

		// updatePasswd returns 1 until a find-password code has been validated, and 0 afterwards.
		assertEquals(1, MemberApi.updatePasswd(phone, "second2"));
		assertEquals(0, MemberApi.validateFindPassSms(phone, PreferenceUtil.getRandomCode(phone)));
		assertEquals(0, MemberApi.updatePasswd(phone, "second2"));

		// The regex pulls the "members" count out of the /stub/state JSON. Comparing it after the
		// refused login shows that no visitor was registered instead.
		String members = get("/stub/state").replaceAll(".*\"members\":(\\d+).*", "$1");
		restart();
		assertFalse(AppInitializer.loggedIn);
		// The saved old password is refused with 1.
		assertEquals(1, AppInitializer.login());
		assertEquals(members, get("/stub/state").replaceAll(".*\"members\":(\\d+).*", "$1"));
	}

	/** Requests and replies are encrypted with the server's key, non-ASCII text both ways; another key is refused. */
	@Test
	public void encryptedRoundTripThroughMemberAndWifiApi()
	{
		AppDriver.startMain();
		Member visitor = AppConfig.currentMember;
		// The nickname mixes characters that are special in URLs and Base64 with non-ASCII text,
		// so encoding is checked in both directions.
		String nick = "小明+/=&测试";
		assertEquals(0, MemberApi.updateUnionInfo("{\"nickname\":\"" + nick + "\"}"));
		// Logging in again reloads the member from the server, so the nickname checked next is the
		// one the server stored.
		assertEquals(0, MemberApi.login("", visitor.getUsername(), "000000", 0));
		assertEquals(nick, AppConfig.currentMember.getNickname());

		assertEquals(0, WifiApi.sign().getCode());
		SignModel again = WifiApi.sign();
		// A second sign-in on the same day returns code 1 with the server's message.
		assertEquals(1, again.getCode());
		assertEquals("今天已经签到过了，明天再来吧", again.getMessage());

		String key = AppConfig.desKey;
		// Appending "x" gives a key the server does not use. Login returns 3, and the member
		// already loaded stays unchanged.
		AppConfig.desKey = key + "x";
		assertEquals(3, MemberApi.login("", visitor.getUsername(), "000000", 0));
		assertEquals("the saved member stays", nick, AppConfig.currentMember.getNickname());
	}

	/** A new process of the app on the same storage: statics gone, preferences and database kept. */
	private static MainActivity restart()
	{
		AppInitializer.loggedIn = false;
		AppConfig.currentMember = null;
		return AppDriver.startMain();
	}

	private static String text(MainActivity main, int id)
	{
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static String get(String path) throws Exception
	{
		try (InputStream in = new URL("http://api.hotspot.example" + path).openStream())
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
