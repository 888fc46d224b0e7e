/*
 * Robolectric tests that reach the member screens through the main activity's side menu and check
 * what each screen shows, sends to the server and leaves behind in preferences, the clipboard and
 * started intents. Every test begins with AppDriver.startMain(), after AppDriver.freshProcess()
 * has run. Screens are reached with tap or open and then driven through list helpers that build
 * rows straight from the adapters. shareHotspot adds server-side data through the cloud client,
 * and captive switches the stub server into a hijacking mode. Tests that stop the server or turn
 * on the captive switch undo it in a finally block, so a failed assertion cannot leave it changed
 * for the next test.
 */
package com.renbedex.wifiunion.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renbedex.base.ui.MyWebView;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.testing.AppDriver;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.api.MemberApi;
import com.renbedex.wifiunion.api.WifiCloudClient;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.settings.activity.AboutActivity;
import com.renbedex.wifiunion.settings.activity.ChooseTypeActivity;
import com.renbedex.wifiunion.settings.activity.GetSorceActivity;
import com.renbedex.wifiunion.settings.activity.IntegralDetailActivity;
import com.renbedex.wifiunion.settings.activity.InvitefriendActivity;
import com.renbedex.wifiunion.settings.activity.LookpasswordActivity;
import com.renbedex.wifiunion.settings.activity.MoreFunctionActivity;
import com.renbedex.wifiunion.settings.activity.MyMsgDetailActivity;
import com.renbedex.wifiunion.settings.activity.MymsgActivity;
import com.renbedex.wifiunion.settings.activity.MywifiActivity;
import com.renbedex.wifiunion.settings.activity.PerfectinfoActivity;
import com.renbedex.wifiunion.settings.activity.SearchPasswordActivity;
import com.renbedex.wifiunion.settings.activity.SettingsFunctionActivity;
import com.renbedex.wifiunion.settings.activity.WXUnionActivity;
import com.renbedex.wifiunion.wifi.service.BootStartReceiver;
import com.renbedex.wifiunion.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest
{

	/**
	 * Runs before every test, so each test starts from AppDriver.freshProcess() rather than from
	 * whatever an earlier test left behind.
	 */
	@Before
	public void freshProcess() {
		AppDriver.freshProcess();
	}
	/** A finger press and lift, as the side menu's touch listeners expect. */
	private static void tap(View v)
	{
		// Both events share one down time, and the lift comes 20 ms later at the same point (1,1).
		// A listener that reads the ACTION_UP therefore sees a complete, short press rather than a
		// drag.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 1, 1, 0));
		// Lets the work queued by the touch listeners run before the caller looks for a started
		// activity.
		AppDriver.settle();
	}

	/**
	 * The returned type comes from the caller's variable, so the caller must name the screen that
	 * the button really opens. The result is whatever AppDriver.started reports for main after the
	 * tap.
	 */
	private static <T extends Activity> T open(MainActivity main, int menuButton)
	{
		tap(main.findViewById(menuButton));
		return AppDriver.started(main);
	}

	private static View row(ListView list, int position)
	{
		// With a null convertView the adapter must build a new row, so the view reflects the
		// adapter's data at the moment of the call. Tests call row() again after a change instead
		// of reusing an old view.
		return list.getAdapter().getView(position, null, list);
	}

	private static void clickRow(ListView list, int position)
	{
		// The position is also passed as the row id. The view handed to the item listener is a
		// fresh row that is not attached to the list.
		list.performItemClick(row(list, position), position, position);
		AppDriver.settle();
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View root, int id)
	{
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Picks an entry of the DialogListView menu the screen shows. */
	private static void pickMenu(ListView items, int position)
	{
		// Works the same way as clickRow, but on the list inside the popup menu the screen opened
		// after a row click or long click.
		items.performItemClick(row(items, position), position, position);
		AppDriver.settle();
	}

	private static String clipboard()
	{
		ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// Reads only the first item of the primary clip as text. If nothing has been copied,
		// getPrimaryClip() returns null and the call fails the test.
		return cm.getPrimaryClip().getItemAt(0).getText().toString();
	}

	/** The replacement server's captive-portal switch (its admin page). */
	private static void captive(boolean on) throws Exception
	{
		// The request itself flips the switch: the body is never read, and the stream is closed at
		// once. The flag is sent as 1 or 0.
		InputStream in = new URL("http://api.wifiu.cc/stub/captive?on=" + (on ? 1 : 0)).openStream();
		in.close();
	}

	/** Shares a hotspot for the member through the app's own cloud client, as connecting with a typed password does. */
	private static void shareHotspot(String ssid, String mac) throws Exception
	{
		WifiInfoModel w = new WifiInfoModel();
		w.ssid = ssid;
		w.routeMac = mac;
		w.passwd = "12345678";
		// The method is private and static, so it is fetched by reflection and invoked with a null
		// target. It receives a one-item list holding the filled-in model.
		Method share = WifiCloudClient.class.getDeclaredMethod("handleWifiList", List.class);
		share.setAccessible(true);
		List<Object> items = new ArrayList<Object>();
		items.add(w);
		// invoke returns the boxed result, and the test fails unless it equals 50.
		assertEquals(50, share.invoke(null, items));
	}

	@Test
	public void myMessagesOpenWithNobodyLoggedIn() throws Exception
	{
		AppDriver.server().stop(); // the visitor login at start gets no answer
		try
		{
			MainActivity main = AppDriver.startMain();
			assertNull(AppConfig.currentMember);
			MymsgActivity msgs = open(main, R.id.functiongview_button_mymsg);
			assertFalse(msgs.isFinishing());
		}
		finally
		{
			// Restarts the server even when an assertion above fails.
			AppDriver.server().start();
		}
	}

	@Test
	public void myMessagesOpenMarkReadAndDelete()
	{
		MainActivity main = AppDriver.startMain();
		View doll = main.functionView.mymsgButton.findViewById(R.id.functionbutton_isdoll);
		assertEquals("the unread welcome message shows the red dot", View.VISIBLE, doll.getVisibility());
		MymsgActivity msgs = open(main, R.id.functiongview_button_mymsg);
		assertEquals(View.GONE, doll.getVisibility());
		ListView list = (ListView) msgs.findViewById(R.id.person_message_listView);
		assertEquals(1, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("欢迎加入", text(first, R.id.message_item_title));
		assertEquals(View.VISIBLE, first.findViewById(R.id.message_item_unread).getVisibility());

		// Clicking the row opens the detail screen and marks the message read. A freshly built row
		// then shows the unread marker as INVISIBLE rather than GONE.
		first.performClick();
		MyMsgDetailActivity detail = AppDriver.started(msgs);
		assertEquals("欢迎加入", text(detail, R.id.message_title));
		assertTrue(text(detail, R.id.message_content).contains("WiFi 联盟"));
		assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.message_item_unread).getVisibility());

		// A long click opens the popup menu, and its entry 1 deletes the message. The deletion is
		// checked on the dialog, the toast and the list count.
		row(list, 0).performLongClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		pickMenu(msgs.dListView.listView, 1);
		assertFalse(menu.isShowing());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());
		// the server no longer holds it: a new visit finds no messages (not the last page again)
		MymsgActivity again = open(main, R.id.functiongview_button_mymsg);
		assertEquals("无消息", text(again, R.id.person_memberMsg_novalue));
	}

	@Test
	public void broadcastTickerOpensWebMessage()
	{
		MainActivity main = AppDriver.startMain();
		View ticker = main.findViewById(R.id.wifi_expandview_bottom);
		assertEquals(View.VISIBLE, ticker.getVisibility());
		ticker.performClick();
		MyMsgDetailActivity page = AppDriver.started(main);
		MyWebView web = (MyWebView) page.findViewById(R.id.person_mymsgdetailweburl);
		// The ticker opens the detail screen in web mode, and the page is loaded into the
		// MyWebView's inner WebView.
		assertEquals("http://api.portal.example/introduction.html", Shadows.shadowOf(web.webView).getLastLoadedUrl());
		((TopBar) page.findViewById(R.id.person_mymsgdetailUrl_main_top)).leftButton.performClick();
		assertTrue(page.isFinishing());
		// Leaving through the top bar's left button finishes the screen with result code 20.
		assertEquals(20, Shadows.shadowOf(page).getResultCode());
	}

	@Test
	public void mySharedWifiEditedWithChosenPlaceType() throws Exception
	{
		MainActivity main = AppDriver.startMain();
		shareHotspot("Cafe-Net", "0a:11:22:33:44:55");
		TreeMap<String, Object> q = new TreeMap<String, Object>();
		q.put("memberId", AppConfig.currentMember.getId());
		q.put("pageNum", 1);
		q.put("pageSize", 10);
		q.put("isComplete", -1);
		// The member's total of shared hotspots comes from the server, so the heading check holds
		// however many hotspots earlier steps shared.
		int shared = MemberApi.memberwifiloadByMemberIdSyc(q).getInt("total");
		MywifiActivity mine = open(main, R.id.functiongview_button_mywifi);
		assertEquals("您已分享" + shared + "个wifi", text(mine, R.id.personal_mywifi_total));
		ListView list = (ListView) mine.findViewById(R.id.personal_mywif_listview);
		int at = 1;
		while (!"Cafe-Net".equals(text(row(list, at), R.id.shared_wifi_ssid)))
			at++;
		assertEquals("待完善", text(row(list, at), R.id.shared_wifi_info));

		clickRow(list, at);
		PerfectinfoActivity edit = AppDriver.started(mine);
		((EditText) edit.findViewById(R.id.perfect_wifinametext)).setText("二楼咖啡");
		edit.findViewById(R.id.perfect_wifiplacelayout).performClick();
		Intent asked = Shadows.shadowOf(edit).peekNextStartedActivityForResult().intent;
		ChooseTypeActivity choose = AppDriver.started(edit);
		clickRow((ListView) choose.findViewById(R.id.choose_type_list), 2);
		assertTrue(choose.isFinishing());
		Shadows.shadowOf(edit).receiveResult(asked, Shadows.shadowOf(choose).getResultCode(), Shadows.shadowOf(choose).getResultIntent());
		assertEquals("咖啡厅", text(edit, R.id.perfect_wifiplacetext));
		edit.findViewById(R.id.perfect_subbutton).performClick();
		// Submitting sends the edit to the server, and settle() lets the reply arrive and raise
		// the toast.
		AppDriver.settle();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		JSONObject held = MemberApi.memberwifiloadByMemberIdSyc(q).getJSONArray("content").getJSONObject(at - 1);
		assertEquals("Cafe-Net", held.getString("ssid"));
		assertEquals("咖啡厅", held.getString("placeType"));
		assertEquals("二楼咖啡", held.getString("description"));
	}

	@Test
	public void pointsDetailListsRecordsAndGetScorePage() throws Exception
	{
		MainActivity main = AppDriver.startMain();
		// Sharing a hotspot earns a points record, so the detail list has at least one entry to
		// check.
		shareHotspot("Shop-AP", "0a:11:22:33:44:66");
		main.findViewById(R.id.functiongview_person_score).performClick();
		IntegralDetailActivity points = AppDriver.started(main);
		ListView list = (ListView) points.findViewById(R.id.lvIntegralDetail);
		assertEquals(View.GONE, points.findViewById(R.id.integral_detail_novalue).getVisibility());
		// Row 1 is the first record, because row 0 is not a record.
		View first = row(list, 1);
		assertEquals("分享1个热点", text(first, R.id.integral_item_reason));
		assertEquals("10", text(first, R.id.integral_item_score));
		// The date pattern is year/month/day hour:minute:second. The actual text is passed as the
		// failure message.
		assertTrue(text(first, R.id.integral_item_time), text(first, R.id.integral_item_time).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// header link: how to get points; the page loads after the hijack check
		points.findViewById(R.id.integral_detail_tv_view).performClick();
		GetSorceActivity how = AppDriver.started(points);
		WebView web = (WebView) how.findViewById(R.id.aboutweb);
		assertEquals("http://api.host.example/portal/sorcedetail.html", Shadows.shadowOf(web).getLastLoadedUrl());
		// The page loads only after the hijack check has passed, so the error view stays hidden.
		assertEquals(View.GONE, how.findViewById(R.id.main_webview_error).getVisibility());

		// a hijacked connection shows the error page; refresh loads the page again
		captive(true);
		try
		{
			points.findViewById(R.id.integral_detail_tv_view).performClick();
			GetSorceActivity hijacked = AppDriver.started(points);
			// Under hijacking the error view shows and no URL is ever loaded. Refresh repeats the
			// check, and once it passes the page loads.
			assertEquals(View.VISIBLE, hijacked.findViewById(R.id.main_webview_error).getVisibility());
			assertNull(Shadows.shadowOf((WebView) hijacked.findViewById(R.id.aboutweb)).getLastLoadedUrl());
			hijacked.findViewById(R.id.main_error_refresh).performClick();
			assertEquals(View.GONE, hijacked.findViewById(R.id.main_webview_error).getVisibility());
			assertEquals("http://api.host.example/portal/sorcedetail.html",
					Shadows.shadowOf((WebView) hijacked.findViewById(R.id.aboutweb)).getLastLoadedUrl());
		}
		finally
		{
			// Turns the captive switch off again even when an assertion above fails.
			captive(false);
		}
	}

	@Test
	public void withoutNetworkPointsAndHelpPagesSayWhy()
	{
		MainActivity main = AppDriver.startMain();
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection at all. The points screen then
		// shows its failure text in the no-value view.
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		main.findViewById(R.id.functiongview_person_score).performClick();
		IntegralDetailActivity points = AppDriver.started(main);
		assertEquals("加载失败，请检查网络", text(points, R.id.integral_detail_novalue));
		points.findViewById(R.id.integral_detail_tv_view).performClick();
		GetSorceActivity how = AppDriver.started(points);
		assertEquals(View.VISIBLE, how.findViewById(R.id.main_webview_error).getVisibility());
		how.findViewById(R.id.main_error_refresh).performClick();
		// Without a network, refresh keeps the error view showing and still loads nothing.
		assertEquals(View.VISIBLE, how.findViewById(R.id.main_webview_error).getVisibility());
		assertNull(Shadows.shadowOf((WebView) how.findViewById(R.id.aboutweb)).getLastLoadedUrl());
	}

	@Test
	public void inviteFriendsChannelsAndWechatCredit()
	{
		MainActivity main = AppDriver.startMain();
		InvitefriendActivity invite = open(main, R.id.functiongview_button_invitefriend);
		ListView channels = (ListView) invite.findViewById(R.id.personinvitefriend_list);
		// Seven share channels. Row 1 needs WeChat, which is not installed under Robolectric, row
		// 5 builds an SMS intent and row 6 a mail intent.
		assertEquals(7, channels.getAdapter().getCount());
		clickRow(channels, 1);
		assertEquals("请先安装微信！", ShadowToast.getTextOfLatestToast());
		clickRow(channels, 5);
		Intent sms = Shadows.shadowOf(invite).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// The SMS body must carry the download link.
		assertTrue(sms.getStringExtra("sms_body").contains("http://pre.im/35cf"));
		clickRow(channels, 6);
		Intent mail = Shadows.shadowOf(invite).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("WiFi联盟", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		// WeChat answers a timeline share (as it would with WeChat installed): one credit a day
		int before = AppConfig.currentMember.getScore();
		// onResp goes on to credit points only while AppConfig.status is "1".
		AppConfig.status = "1";
		// Only created, not resumed. onResp is then called directly with an empty Resp, as the
		// WeChat callback would call it.
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).create().get();
		wx.onResp(new SendMessageToWX.Resp());
		AppDriver.settle();
		// One timeline share credits 20 points and records the WX channel in preferences.
		assertEquals(before + 20, AppConfig.currentMember.getScore());
		assertTrue(PreferenceUtil.isInvited("WX"));
		// the server refuses a second credit on the same channel (app data cleared, same account)
		PreferenceUtil.putPreference("isInviteWX", "");
		wx.onResp(new SendMessageToWX.Resp());
		AppDriver.settle();
		assertTrue(PreferenceUtil.isInvited("WX"));
		assertEquals(before + 20, AppConfig.currentMember.getScore());
	}

	@Test
	public void followWechatAccount()
	{
		MainActivity main = AppDriver.startMain();
		WXUnionActivity follow = open(main, R.id.functiongview_button_attentionwechat);
		follow.findViewById(R.id.btnAttentionWx).performClick();
		assertEquals("请先安装微信！", ShadowToast.getTextOfLatestToast());
		View card = follow.findViewById(R.id.mailaddress_copy);
		// Walks up from the copy card to the enclosing MyFloatView, which starts hidden.
		View floatView = card;
		while (!(floatView instanceof com.renbedex.wifiunion.settings.view.MyFloatView))
			floatView = (View) floatView.getParent();
		assertEquals(View.GONE, floatView.getVisibility());
		// Clicking the card copies the account name to the clipboard.
		card.performClick();
		assertEquals("WiFi联盟", clipboard());
		floatView.setVisibility(View.VISIBLE);
		follow.findViewById(R.id.close).performClick();
		assertEquals(View.GONE, floatView.getVisibility());
	}

	@Test
	public void moreFunctionsSwitchesAndLinks()
	{
		MainActivity main = AppDriver.startMain();
		// The stored value starts as "true", so the first click on the boot switch turns it off.
		PreferenceUtil.putPreference("boot_start", "true");
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wm.setWifiEnabled(true);
		MoreFunctionActivity more = open(main, R.id.functiongview_button_more);
		// The first switch drives WifiManager directly: each click flips Wi-Fi.
		more.findViewById(R.id.activity_morefunction_slipbutton).performClick();
		assertFalse(wm.isWifiEnabled());
		more.findViewById(R.id.activity_morefunction_slipbutton).performClick();
		assertTrue(wm.isWifiEnabled());

		// boot start: switched off, it stays off when the screen opens again
		more.findViewById(R.id.activity_morefunction_boot_slipbutton).performClick();
		assertEquals("false", PreferenceUtil.getPreference("boot_start"));
		// Reopening the screen must not reset the stored "false".
		MoreFunctionActivity again = open(main, R.id.functiongview_button_more);
		assertEquals("false", PreferenceUtil.getPreference("boot_start"));
		again.findViewById(R.id.activity_morefunction_boot_slipbutton).performClick();
		assertEquals("true", PreferenceUtil.getPreference("boot_start"));

		again.findViewById(R.id.activity_morefunction_share_layout).performClick();
		assertEquals(InvitefriendActivity.class.getName(), Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		AppConfig.serverVersion = "";
		again.findViewById(R.id.activity_morefunction_checkversion_layout).performClick();
		assertEquals("已经是最新版本。", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		AppConfig.serverVersion = "0.9.9"; // older than the installed 1.0, with more digits
		again.findViewById(R.id.activity_morefunction_checkversion_layout).performClick();
		assertEquals("已经是最新版本。", ShadowToast.getTextOfLatestToast());
		// A server version above the installed one, with an apk URL set, raises a dialog instead
		// of a toast.
		AppConfig.serverVersion = "99.0";
		AppConfig.apkUrl = "http://api.appservice.example/wifiunion.apk";
		again.findViewById(R.id.activity_morefunction_checkversion_layout).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button starts a view intent whose data is the apk URI.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
		assertEquals(Uri.parse(AppConfig.apkUrl), Shadows.shadowOf(again).getNextStartedActivity().getData());
		again.findViewById(R.id.activity_morefunction_about_layout).performClick();
		assertEquals(AboutActivity.class.getName(), Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		again.findViewById(R.id.activity_morefunction_close_layout).performClick();
		assertTrue(again.isFinishing());
		// The close entry finishes this screen and the main activity too.
		assertTrue(main.isFinishing());
	}

	@Test
	public void settingsSwitchesAreHonouredByPushAndBoot()
	{
		MainActivity main = AppDriver.startMain();
		for (String key : new String[] { "push_start", "version_start", "boot_start" })
			PreferenceUtil.putPreference(key, "true");
		// Drains the services started during start-up, so the later null and non-null checks see
		// only what BootStartReceiver starts.
		while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null)
			; // the services the app started on its way up
		tap(main.findViewById(R.id.functiongview_button_changecolor));
		SettingsFunctionActivity settings = AppDriver.started(main);
		// Each of the three settings buttons flips its stored value from "true" to "false".
		settings.findViewById(R.id.btnAllowPush).performClick();
		settings.findViewById(R.id.btnCheckVersion).performClick();
		settings.findViewById(R.id.activity_morefunction_boot_slipbutton).performClick();
		assertEquals("false", PreferenceUtil.getPreference("push_start"));
		assertEquals("false", PreferenceUtil.getPreference("version_start"));
		assertEquals("false", PreferenceUtil.getPreference("boot_start"));

		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// With push switched off, a builder 2 message posts no notification.
		push(2, "系统消息");
		assertEquals("push switched off: no notification", 0, Shadows.shadowOf(nm).size());
		new BootStartReceiver().onReceive(main, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		// Push and boot are switched back on, while the version check stays off. One message then
		// posts one notification, and a boot broadcast starts a service.
		settings.findViewById(R.id.btnAllowPush).performClick();
		settings.findViewById(R.id.activity_morefunction_boot_slipbutton).performClick();
		push(2, "系统消息");
		assertEquals(1, Shadows.shadowOf(nm).size());
		new BootStartReceiver().onReceive(main, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNotNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	/** A notification message handed to the handler the app registered with the push SDK. */
	private static void push(int builder, String text)
	{
		// deliver() runs the handler itself, and settle() then runs any work the handler queued.
		deliver(builder, text);
		AppDriver.settle();
	}

	/** The push service hands the message over (what the app does at once, without waiting for background work). */
	private static void deliver(int builder, String text)
	{
		// builder_id selects how the handler treats the message: the tests use 2 for a system
		// notification and 1 for a personal message.
		UMessage m = new UMessage();
		m.builder_id = builder;
		m.ticker = "WiFi联盟";
		m.title = "WiFi联盟";
		m.text = text;
		// Hands the message to the handler the app registered with the push SDK, the same entry
		// point the push service uses.
		PushAgent.getInstance(RuntimeEnvironment.getApplication()).getMessageHandler()
				.handleMessage(RuntimeEnvironment.getApplication(), m);
	}

	@Test
	public void pushedPersonalMessageShowsBannerAndRedDot()
	{
		MainActivity main = AppDriver.startMain();
		PreferenceUtil.putPreference("push_start", "true");
		// Opening the message screen clears the red dot first, so only the push can make it
		// visible again.
		open(main, R.id.functiongview_button_mymsg);
		View doll = main.functionView.mymsgButton.findViewById(R.id.functionbutton_isdoll);
		assertEquals(View.GONE, doll.getVisibility());
		deliver(1, "您有一条新消息");
		// the banner shows at once and only for a few seconds of the looper clock, which settle() may pass
		ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
		// The banner is added as the last child of the main window's decor view. It is read before
		// settle(), which could let the banner time out and be removed.
		TextView banner = (TextView) decor.getChildAt(decor.getChildCount() - 1);
		assertEquals("您有一条新消息", banner.getText().toString());
		AppDriver.settle();
		assertEquals(View.VISIBLE, doll.getVisibility());
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("a personal message is shown in the app, not as a notification", 0, Shadows.shadowOf(nm).size());
	}

	@Test
	public void aboutPageLoadsUnlessHijacked() throws Exception
	{
		MainActivity main = AppDriver.startMain();
		AboutActivity about = open(main, R.id.functiongview_button_about);
		// The About screen loads its page into the WebView with the id aboutweb.
		assertEquals("http://api.portal.example/introduction.html", Shadows.shadowOf((WebView) about.findViewById(R.id.aboutweb)).getLastLoadedUrl());
		captive(true);
		try
		{
			AboutActivity hijacked = open(main, R.id.functiongview_button_about);
			// Under the captive switch the page is never loaded.
			assertNull(Shadows.shadowOf((WebView) hijacked.findViewById(R.id.aboutweb)).getLastLoadedUrl());
		}
		finally
		{
			captive(false);
		}
	}

	@Test
	public void savedPasswordsCopyDeleteAndSearch()
	{
		MainActivity main = AppDriver.startMain();
		// no root and no password known to the app: the no-root page
		LookpasswordActivity none = open(main, R.id.functiongview_button_lookpass);
		// With no root and no saved password the screen uses the no-root layout, found by its top
		// bar.
		assertNotNull(none.findViewById(R.id.lookpasswrod_noroot_main_top));

		// Each call stores an SSID, password and MAC as though the user had typed them when
		// connecting.
		PreferenceUtil.saveUserInputWifi("Home-5G", "pass5g", "0a:00:00:00:00:01");
		PreferenceUtil.saveUserInputWifi("Office", "office123", "0a:00:00:00:00:02");
		LookpasswordActivity look = open(main, R.id.functiongview_button_lookpass);
		ListView list = (ListView) look.findViewById(R.id.lookpasswordlistView);
		assertEquals(3, list.getAdapter().getCount()); // header + 2
		// A row click opens a popup menu, and its entry 1 copies the password. The row order is
		// not fixed, so the expected password follows the SSID read from row 1.
		clickRow(list, 1);
		String ssid = text(row(list, 1), R.id.wifi_pass_ssid);
		pickMenu(look.dListView.listView, 1);
		assertEquals("Home-5G".equals(ssid) ? "pass5g" : "office123", clipboard());

		((TopBar) look.findViewById(R.id.personlookpasswrod_main_top)).rightButton.performClick();
		SearchPasswordActivity search = AppDriver.started(look);
		((EditText) search.findViewById(R.id.searchpassword_top_inputText)).setText("offi");
		ListView found = (ListView) search.findViewById(R.id.searchpassword_listView);
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("Office", text(row(found, 0), R.id.wifi_pass_ssid));

		// Back on the password screen, which is still alive behind the search screen. Menu entry 3
		// removes the row, leaving the header and one other SSID.
		clickRow(list, 1);
		pickMenu(look.dListView.listView, 3);
		assertEquals(2, list.getAdapter().getCount());
		assertFalse(ssid.equals(text(row(list, 1), R.id.wifi_pass_ssid)));
	}
}
