/*
 * Drives the merchant screens end to end under Robolectric against the test server. Each test
 * first builds a connected, shared WPA hotspot and a visitor login through
 * startSharedAndConnected, then opens the merchant screen from the side menu and checks toasts,
 * lists and server state. approvedMerchant files an application straight through MerchantApi and
 * approves it through the server's admin path with admin. It then restarts the app so the member
 * is reloaded as approved. Server replies arrive asynchronously, so steps that depend on them poll
 * with waitFor, which settles the app repeatedly. The per-instance BSSID and visitor fields keep
 * server state from earlier tests from colliding with this one.
 */
package com.renbedex.wifiunion.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.testing.AppDriver;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.api.MerchantApi;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.model.Merchant;
import com.renbedex.wifiunion.model.MerchantWiFiModel;
import com.renbedex.wifiunion.settings.activity.MerchantActivity;
import com.renbedex.wifiunion.startup.AppInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MerchantTest {

	/**
	 * Resets app state through AppDriver.freshProcess before every test, since static state
	 * outlives a test under Robolectric.
	 */
	@Before
	public void freshProcess() {
		AppDriver.freshProcess();
	}

	/**
	 * SSID is shared by all tests, but the BSSID below differs each time. Its last three octets
	 * are the low byte of nanoTime and two random bytes, each printed as two hex digits by %02x,
	 * for example aa:bb:cc:3f:a0:07.
	 */
	private static final String SSID = "TeaHouse";
	/** One hotspot per test: the server refuses a hotspot that is already some merchant's. */
	private final String BSSID = String.format("aa:bb:cc:%02x:%02x:%02x", (int) (System.nanoTime() & 0xff), (int) (Math.random() * 256), (int) (Math.random() * 256));
	/** One visitor per test: the server (one per JVM) keeps each visitor's merchant state. */
	private final String visitor = "yk_merchant" + System.nanoTime();

	/** The radio: a WPA hotspot is in the scan and connected; its password is known, so the share tile uploads it. */
	private MainActivity startSharedAndConnected() throws Exception {
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wm.setWifiEnabled(true);
		// The capability string marks the scan result as WPA2-PSK, so the hotspot is
		// password-protected. -50 dBm and 2412 MHz (channel 1) give a strong 2.4 GHz signal.
		ScanResult scan = ShadowScanResult.newInstance(SSID, BSSID, "[WPA2-PSK-CCMP][ESS]", -50, 2412);
		shadowOf(wm).setScanResults(Arrays.asList(scan));
		WifiInfo info = ShadowWifiInfo.newInstance();
		ShadowWifiInfo s = shadowOf(info);
		// The SSID is wrapped in double quotes, the form WifiInfo uses for a readable SSID, while
		// the scan result above holds it unquoted.
		s.setSSID("\"" + SSID + "\"");
		s.setBSSID(BSSID);
		s.setRssi(-50);
		// COMPLETED together with an IP address makes the connection look fully established rather
		// than still associating.
		s.setSupplicantState(SupplicantState.COMPLETED);
		s.setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 1, 5}));
		shadowOf(wm).setConnectionInfo(info);
		// The password is saved under this test's BSSID as well as the SSID, so it belongs to
		// exactly the hotspot put in the scan.
		PreferenceUtil.saveUserInputWifi(SSID, "tea12345", BSSID);
		// An empty login name with a visitor name set leaves this test's visitor as the account
		// that logs in, not a member.
		PreferenceUtil.putPreference("user_loginname", "");
		PreferenceUtil.putPreference("user_visitorname", visitor);
		AppInitializer.loggedIn = false; // a new process: the visitor logs in again and the member comes fresh from the server
		MainActivity main = AppDriver.startMain();
		// The share tile is clicked before settling, so the upload it starts has run by the time
		// the caller opens the merchant screen.
		main.wifiExpandListView.connectView.shareItem.performClick();
		AppDriver.settle();
		return main;
	}

	/** Side menu's merchant button (a touch listener, so a finger lifts on it). */
	private static MerchantActivity openMerchant(MainActivity main) {
		View button = main.findViewById(R.id.functiongview_button_meichant);
		long t = SystemClock.uptimeMillis();
		// performClick would skip a touch listener. Instead a DOWN and then an UP at (1,1), inside
		// the view, are dispatched with the same timestamp.
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		return AppDriver.started(main);
	}

	/**
	 * Fetches an admin path on the test server with a GET and returns the whole body. The \A
	 * delimiter makes Scanner return everything as one token, and an empty body gives the empty
	 * string because hasNext is false.
	 */
	private static String admin(String path) throws Exception {
		InputStream in = new URL("http://api.hotspot.example" + path).openStream();
		Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String body = sc.hasNext() ? sc.next() : "";
		in.close();
		return body;
	}

	/** Server calls may take longer than one settle on a busy machine. */
	private static void waitFor(java.util.function.BooleanSupplier done) {
		// Settles at most ten times and stops as soon as done holds. If it never holds, the method
		// just returns, and the caller's next assertion reports the failure.
		for (int i = 0; i < 10 && !done.getAsBoolean(); i++) AppDriver.settle();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A merchant application made (as the form does) and reviewed on the server; the app restarts and logs in again. */
	private MainActivity approvedMerchant() throws Exception {
		startSharedAndConnected();
		// The member id is also what the approve call passes as merchantid, so the application and
		// its approval refer to the same account.
		int me = AppConfig.currentMember.getUserid();
		// A return of 0 is the success code; the first and last arguments are left empty.
		assertEquals(0, MerchantApi.applyMerchant("", me, "茶馆", "王五", "13800000001", "东路 1 号", "赵六", ""));
		assertEquals("approved", admin("/stub/approve?merchantid=" + me));
		// The second start reloads the member from the server, now approved, because
		// startSharedAndConnected clears AppInitializer.loggedIn.
		return startSharedAndConnected();
	}

	private static ListView wifiList(MerchantActivity merchant) {
		// The hotspot list is the first child of the center container. Its first row is a header,
		// so an empty list counts 1.
		return (ListView) ((ViewGroup) merchant.findViewById(R.id.activity_merchant_main_center)).getChildAt(0);
	}

	@Test
	public void applyChecksFieldsThenWaitsForReview() throws Exception {
		MainActivity main = startSharedAndConnected();
		MerchantActivity merchant = openMerchant(main);
		// The form shows the connected SSID behind an (SSID) prefix, which shows it read the
		// connection set up above.
		assertEquals("(SSID)" + SSID, text(merchant, R.id.creat_merchant_ssidtext));

		// The first submit has every field empty, so the merchant-name check fires first.
		merchant.findViewById(R.id.creat_merchant_subbutton).performClick();
		assertEquals("请输入商家名称！", ShadowToast.getTextOfLatestToast());
		type(merchant, R.id.creat_merchant_merchantname, "老街茶馆");
		type(merchant, R.id.creat_merchant_contactname, "王五");
		// A five-digit phone passes the earlier checks but fails the mobile-number check; the
		// 11-digit number typed later passes.
		type(merchant, R.id.creat_merchant_contactphone, "12345");
		type(merchant, R.id.creat_merchant_merchantaddress, "东路 1 号");
		type(merchant, R.id.creat_merchant_assistant, "赵六");
		merchant.findViewById(R.id.creat_merchant_subbutton).performClick();
		assertEquals("请输入正确的联系人手机！", ShadowToast.getTextOfLatestToast());
		type(merchant, R.id.creat_merchant_contactphone, "13800000001");
		merchant.findViewById(R.id.creat_merchant_subbutton).performClick();
		// The waiting page replaces the form once the server answers, so the appearance of its
		// text view marks the submission as finished.
		waitFor(() -> merchant.findViewById(R.id.novalue_view_text) != null);
		assertEquals("提交成功，请等待审核！", ShadowToast.getTextOfLatestToast());
		assertEquals(merchant.getString(R.string.member_wait_examine), text(merchant, R.id.novalue_view_text));
		// The server can be queried by this BSSID, which shows the form sent the connected hotspot
		// with the application.
		Merchant card = MerchantApi.queryWifiDetail(BSSID);
		assertEquals("老街茶馆", card.getMerchantname());

		// after a restart the server still has the application pending: the waiting page again
		AppConfig.currentMember.setAppRoveStatus(-1);
		// The cached approval status was set to -1 just above, so after the restart the waiting
		// title can only come from the server's pending state.
		MerchantActivity again = openMerchant(startSharedAndConnected());
		assertEquals(merchant.getString(R.string.meichant_waitexamine), again.topBar.titleText.getText().toString());
		assertEquals(merchant.getString(R.string.member_wait_examine), text(again, R.id.novalue_view_text));
	}

	/** The merchant menu (top bar's edit icon) is a popup window; its buttons are found there. */
	private static View menuButton(MerchantActivity merchant, int id) {
		merchant.topBar.rightButton.performClick();
		// The popup is the latest one Robolectric recorded for the application, so this must run
		// right after the click that opened it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	@Test
	public void approvedMerchantAddsAndDeletesHotspot() throws Exception {
		MerchantActivity merchant = openMerchant(approvedMerchant());
		ListView list = wifiList(merchant);
		assertEquals(1, list.getCount()); // the header only
		menuButton(merchant, R.id.merchant_dialog_addwifi).performClick();
		// The add-hotspot screen prefills the connected SSID; submitting it uploads the hotspot,
		// and on success the screen finishes.
		Activity add = AppDriver.started(merchant);
		assertEquals(SSID, text(add, R.id.activity_add_merchantwifi_ssidtext));
		add.findViewById(R.id.activity_add_merchantwifi_subbutton).performClick();
		waitFor(add::isFinishing);
		// The latest toast is the assertion message, so the server's complaint shows if the screen
		// did not finish.
		assertTrue(ShadowToast.getTextOfLatestToast(), add.isFinishing());
		ShadowActivity.IntentForResult sent = shadowOf(merchant).getNextStartedActivityForResult();
		// The result for the add screen is delivered by hand with code 3, after which the merchant
		// screen is expected to reload its list.
		shadowOf(merchant).receiveResult(sent.intent, 3, null);
		waitFor(() -> list.getCount() == 2);
		int me = AppConfig.currentMember.getUserid();
		// The server's list and the screen's list must agree: one hotspot on the server, and the
		// header plus one row on screen.
		List<MerchantWiFiModel> onServer = MerchantApi.queryMerchantWifi(me);
		assertEquals(1, onServer.size());
		assertEquals(2, list.getCount());
		// A fresh row built by the adapter at position 1, the first hotspot after the header.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(SSID, ((TextView) row.findViewById(R.id.merchant_wifi_item_ssid)).getText().toString());

		// the same hotspot again: the server refuses it, the screen says so and stays
		menuButton(merchant, R.id.merchant_dialog_addwifi).performClick();
		Activity again = AppDriver.started(merchant);
		again.findViewById(R.id.activity_add_merchantwifi_subbutton).performClick();
		// The add screen stays open on refusal, so the wait is for the failure toast rather than
		// for the screen to finish.
		waitFor(() -> "提交失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("提交失败，请稍后重试！", ShadowToast.getTextOfLatestToast());

		// slide the row open and tap its delete button
		((ViewGroup) row).getChildAt(1).performClick();
		// Clicking the row's second child deletes the hotspot on the server and leaves the list
		// with the header alone.
		waitFor(() -> list.getCount() == 1);
		assertEquals(0, MerchantApi.queryMerchantWifi(me).size());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getCount());

		// opened with no hotspot connected: adding one asks for a shared hotspot first
		MerchantActivity offline = Robolectric.buildActivity(MerchantActivity.class).setup().get();
		menuButton(offline, R.id.merchant_dialog_addwifi).performClick();
		assertEquals("请先连接分享成功的WiFi热点！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(offline).getNextStartedActivity());
	}

	@Test
	public void photoFromGalleryIsCroppedPreviewedAndUploaded() throws Exception {
		MerchantActivity merchant = openMerchant(approvedMerchant());
		View head = merchant.findViewById(R.id.merchant_wifi_list_head_bgimage);
		// The header's current drawable is kept so a replacement can be detected by object
		// identity.
		Object frame = head.getBackground();
		menuButton(merchant, R.id.merchant_dialog_changeimage).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(merchant).getNextStartedActivityForResult();
		// The change-image button starts a gallery pick for result.
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop.png");
		// A real PNG is written into the cache directory so the pick result points at a decodable
		// file.
		png(picked);
		shadowOf(merchant).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		ShadowActivity.IntentForResult crop = shadowOf(merchant).getNextStartedActivityForResult();
		// After the pick, the screen starts the system crop action. Its output extra is the Uri
		// the cropper is asked to write to.
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Uri out = crop.intent.getParcelableExtra("output");
		// The output directory may not exist yet, so it is created before the PNG is written
		// there.
		new File(out.getPath()).getParentFile().mkdirs();
		png(new File(out.getPath())); // the cropper writes its output
		shadowOf(merchant).receiveResult(crop.intent, Activity.RESULT_OK, null);
		// A successful crop makes the merchant screen start the preview screen for result.
		ShadowActivity.IntentForResult preview = shadowOf(merchant).getNextStartedActivityForResult();
		Activity pre = AppDriver.started(merchant);
		// Stop, restart and start are called in the order the system uses, so the preview must
		// still upload after leaving and returning.
		new Instrumentation().callActivityOnStop(pre); // the user leaves the preview and comes back to it
		new Instrumentation().callActivityOnRestart(pre);
		new Instrumentation().callActivityOnStart(pre);
		((TopBar) pre.findViewById(R.id.preview_main_top)).rightButton.performClick();
		// The preview's top-bar right button uploads the photo, and the preview finishes once the
		// server answers.
		waitFor(pre::isFinishing);
		assertTrue(pre.isFinishing());
		// The preview's result is delivered with code 4, after which the header is expected to
		// show the uploaded image.
		shadowOf(merchant).receiveResult(preview.intent, 4, null);
		waitFor(() -> head.getBackground() != frame);
		Merchant card = MerchantApi.queryMerchant(AppConfig.currentMember.getUserid());
		// The server now holds an image URL for this merchant.
		assertNotNull(card.getImgurl());
		assertNotSame(frame, head.getBackground()); // the uploaded photo replaced the frame
	}

	private static void png(File f) throws Exception {
		// A 60x80 ARGB_8888 bitmap filled with one opaque color. PNG is lossless, so the quality
		// of 100 has no effect.
		Bitmap b = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff336699);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void notKnownSendsContactRequest() throws Exception {
		MerchantActivity merchant = openMerchant(startSharedAndConnected());
		// The not-known link on the application form opens the contact-request screen.
		merchant.findViewById(R.id.creat_merchant_notkonwn).performClick();
		Activity about = AppDriver.started(merchant);
		about.findViewById(R.id.about_merchant_submit).performClick();
		// Submitting with nothing typed fails first on the name.
		assertEquals("请填写您的姓名！", ShadowToast.getTextOfLatestToast());
		type(about, R.id.about_merchant_name_text, "老街茶馆");
		// With a name alone, the submit fails next on the phone format.
		about.findViewById(R.id.about_merchant_submit).performClick();
		assertEquals("联系电话格式错误！", ShadowToast.getTextOfLatestToast());
		type(about, R.id.about_merchant_phone_text, "13800000002");
		about.findViewById(R.id.about_merchant_submit).performClick();
		// Waits for the server to accept the request; the screen then toasts success and finishes.
		waitFor(about::isFinishing);
		assertEquals(about.getString(R.string.insertMerchantContactInfoSuccess), ShadowToast.getTextOfLatestToast());
		assertTrue(about.isFinishing());
	}
}
