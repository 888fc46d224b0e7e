/*
 * Drives the app end to end under Robolectric to exercise the extras around the joined hotspot:
 * the header tiles for sharing, speed, comments and portal login, the long-press list menu, the
 * map, the merchant card and the ad banner. Each test first fakes the radio with radio(), which
 * puts hotspots in the scan and makes the first one the joined network. It then starts the main
 * screen through AppDriver and taps views directly. Results are checked on screen and on a local
 * stub server, whose counters are read back through admin() and serverCount(). Pauses come from
 * AppDriver.settle() or waitSeconds().
 */
package com.renbedex.wifiunion.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.testing.AppDriver;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.advertise.AdvertiseWebViewActivity;
import com.renbedex.wifiunion.api.MerchantApi;
import com.renbedex.wifiunion.api.WifiCloudClient;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.comment.CommentMainActivity;
import com.renbedex.wifiunion.comment.ui.EmojiEditText;
import com.renbedex.wifiunion.comment.ui.StarLevelView;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.settings.activity.WifiInformationActivity;
import com.renbedex.wifiunion.wifi.activity.PotalAuthActivity;
import com.renbedex.wifiunion.wifi.activity.ShareWifiActivity;
import com.renbedex.wifiunion.wifi.activity.SpeedActivity;
import com.renbedex.wifiunion.wifi.activity.WiFiMapActivity;
import com.renbedex.wifiunion.wifi.view.ConnectView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** The connected hotspot's extras (header tiles, long-press menu, map, comments, carrier login). */
@RunWith(RobolectricTestRunner.class)
public class HotspotExtrasTest {

	/**
	 * Runs before every test, so each one starts from AppDriver.freshProcess() and not from
	 * whatever the previous test left behind.
	 */
	@Before
	public void freshProcess() {
		AppDriver.freshProcess();
	}

	/**
	 * Capability strings used as the third element of each hotspot given to radio(); WPA marks a
	 * secured hotspot and OPEN one without security.
	 */
	private static final String WPA = "[WPA2-PSK-CCMP][ESS]";
	private static final String OPEN = "[ESS]";

	@After
	public void resetServer() throws Exception {
		admin("/stub/captive?on=0");
		admin("/stub/probe?status=0");
	}

	/** The radio: the hotspots are in the scan, the first one is joined and has an address. */
	private static void radio(String[]... hotspots) throws Exception {
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wm.setWifiEnabled(true);
		List<ScanResult> scan = new ArrayList<ScanResult>();
		// Each hotspot is {ssid, bssid, capabilities}. Every entry gets the same level of -50 and
		// frequency of 2412, so the hotspots differ only by these three strings.
		for (String[] h : hotspots)
			scan.add(ShadowScanResult.newInstance(h[0], h[1], h[2], -50, 2412));
		shadowOf(wm).setScanResults(scan);
		// Only hotspots[0] becomes the connection info, so at least one hotspot is required; with
		// none, hotspots[0] throws ArrayIndexOutOfBoundsException.
		WifiInfo info = ShadowWifiInfo.newInstance();
		ShadowWifiInfo s = shadowOf(info);
		s.setSSID(hotspots[0][0]);
		s.setBSSID(hotspots[0][1]);
		s.setRssi(-50);
		// COMPLETED together with an address describes a finished association rather than one
		// still in progress.
		s.setSupplicantState(SupplicantState.COMPLETED);
		// The casts are needed because 192 is outside Java's signed byte range; the address is
		// fixed for every test.
		s.setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 1, 5}));
		shadowOf(wm).setConnectionInfo(info);
	}

	/** The supplicant reports a state of the joined hotspot (error: an EXTRA_SUPPLICANT_ERROR or -1). */
	private static void supplicant(SupplicantState state, int error) {
		Intent intent = new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		// The cast picks the putExtra(String, Parcelable) overload, since SupplicantState is
		// Parcelable.
		intent.putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) state);
		// Passing -1 leaves the error extra out entirely, as a successful state change carries
		// none.
		if (error >= 0)
			intent.putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, error);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Settling lets the app's receivers handle the broadcast before the caller asserts on the
		// screen.
		AppDriver.settle();
	}

	/**
	 * Sends a GET to the stub server and returns the whole response body as text; it is used both
	 * to flip stub switches and to read its state.
	 */
	private static String admin(String path) throws Exception {
		AppDriver.server();
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.hotspot.example" + path).openConnection();
		InputStream in = c.getInputStream();
		// The \A delimiter matches only at the start of input, so next() returns the entire body
		// as one token. An empty body has no token, which is why hasNext() is checked and "" is
		// returned instead.
		Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String body = sc.hasNext() ? sc.next() : "";
		in.close();
		return body;
	}

	/**
	 * Reads one integer field from the stub's state JSON by plain text search rather than by
	 * parsing.
	 */
	private static int serverCount(String what) throws Exception {
		String state = admin("/stub/state");
		// The offset skips the name plus 3 characters for the two quotes and the colon. For
		// {"hotspots":12}, indexOf finds the opening quote at 1, and 1 + 8 + 3 = 12 lands on the
		// digit 1. This assumes no space after the colon and a non-negative whole number.
		int i = state.indexOf("\"" + what + "\":") + what.length() + 3;
		int j = i;
		// Stops at the first non-digit; the closing brace or comma of the JSON ends the run.
		while (Character.isDigit(state.charAt(j)))
			j++;
		// If the field is missing or not a number, the digit run is empty and parseInt throws
		// NumberFormatException, so the test fails loudly.
		return Integer.parseInt(state.substring(i, j));
	}

	/**
	 * The ConnectView header of the main screen, which holds the share, speed, comment and
	 * break-off tiles the tests tap.
	 */
	private static ConnectView header(MainActivity main) {
		return main.wifiExpandListView.connectView;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Waits (real and looper time) until background work and delayed posts are through. */
	private static void waitSeconds(int seconds) throws InterruptedException {
		// Four 250 ms steps per second; waitSeconds(6) makes 24 steps. Real time and main-looper
		// time advance in lockstep, so a post queued by a background thread as it finishes is run
		// on a later step.
		for (int i = 0; i < seconds * 4; i++) {
			Thread.sleep(250);
			ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Depth-first search that checks the root itself first and returns the first view of the given
	 * type; it returns null when none is found.
	 */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Long-presses the row of ssid in the hotspot list and picks the menu entry with the given text. */
	private static void menu(MainActivity main, String ssid, int entry) {
		ExpandableListAdapter adapter = main.wifiExpandListView.expandWifiListView.getExpandableListAdapter();
		View row = null;
		// The outer loop stops once a row is found, but the inner loop still scans every child of
		// that group, so a later duplicate ssid in the same group wins.
		for (int g = 0; g < adapter.getGroupCount() && row == null; g++)
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				// Builds a fresh row view with a null convertView rather than reading on-screen
				// rows, so the list need not be laid out.
				View v = adapter.getChildView(g, c, false, null, main.wifiExpandListView.expandWifiListView);
				if (ssid.equals(text(v, R.id.wifi_list_item_text)))
					row = v;
			}
		// If no row matched, row is still null and this throws NullPointerException.
		row.findViewById(R.id.child_item_layout_main).performLongClick();
		// The long press opens a dialog, and its first ListView holds the menu entries.
		ListView items = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		for (int p = 0; p < items.getAdapter().getCount(); p++) {
			View item = items.getAdapter().getView(p, null, items);
			if (main.getString(entry).equals(text(item, R.id.dialog_item_name))) {
				// The entry's position is passed as both position and id.
				items.performItemClick(item, p, p);
				return;
			}
		}
		throw new AssertionError("no menu entry " + main.getString(entry));
	}

	@Test
	public void shareTileUploadsKnownPassword() throws Exception {
		radio(new String[] {"CafeNet", "aa:bb:cc:00:11:01", WPA});
		// Stores a password for this hotspot, so the share tile can upload it at once without
		// opening the share screen.
		PreferenceUtil.saveUserInputWifi("CafeNet", "secret123", "aa:bb:cc:00:11:01");
		MainActivity main = AppDriver.startMain();
		ConnectView header = header(main);
		assertEquals("CafeNet", header.nameText.getText().toString());
		int before = serverCount("hotspots");
		// The score is read before the tap, so the expected header text is that score plus 10.
		int score = AppConfig.currentMember.getScore();

		header.shareItem.performClick();
		AppDriver.settle();

		assertEquals(before + 1, serverCount("hotspots"));
		assertEquals("您有" + (score + 10) + "盟豆~", text(main, R.id.functiongview_person_score));
		assertEquals("感谢您的分享", text(main, R.id.share_dark_dialog_text));
		assertEquals("已分享", header.shareText.getText().toString());
	}

	@Test
	public void shareScreenChecksThePasswordByJoining() throws Exception {
		radio(new String[] {"HomeNet", "aa:bb:cc:00:11:02", WPA});
		MainActivity main = AppDriver.startMain();
		header(main).shareItem.performClick();
		ShareWifiActivity share = AppDriver.started(main);
		assertEquals("HomeNet", text(share, R.id.share_main_top_wifiname));
		int before = serverCount("hotspots");
		EditText pass = (EditText) share.findViewById(R.id.sharewifi__wifipass);

		// With the password field empty, the submit is refused with a toast and nothing is joined.
		share.findViewById(R.id.sharewifi_subbutton).performClick();
		assertEquals("亲，您忘记输密码啦！", ShadowToast.getTextOfLatestToast());

		pass.setText("wrongpass");
		share.findViewById(R.id.sharewifi_subbutton).performClick();
		assertEquals("正在验证密码...", text(share, R.id.share_main_dark_dialog_text));
		// An authentication error reported with DISCONNECTED fails the share, and the server count
		// must stay unchanged.
		supplicant(SupplicantState.DISCONNECTED, WifiManager.ERROR_AUTHENTICATING);
		assertEquals("分享失败", text(share, R.id.share_main_dark_dialog_text));
		assertEquals(before, serverCount("hotspots"));

		pass.setText("rightpass");
		// The dialog button retries with the new password typed above.
		share.findViewById(R.id.share_main_dark_dialog_button).performClick();
		// radio() is run again so the connection info reports the hotspot as joined before the
		// COMPLETED broadcast arrives.
		radio(new String[] {"HomeNet", "aa:bb:cc:00:11:02", WPA});
		supplicant(SupplicantState.COMPLETED, -1);
		assertEquals("感谢您的分享", text(share, R.id.share_main_dark_dialog_text));
		assertEquals(before + 1, serverCount("hotspots"));
	}

	@Test
	public void infoIconShowsTheMerchantCard() throws Exception {
		radio(new String[] {"Tea@renbedex", "aa:bb:cc:00:11:03", OPEN});
		MainActivity main = AppDriver.startMain();
		int me = AppConfig.currentMember.getUserid();
		// A return of 0 is expected from the application; the member's user id is also used as the
		// merchant id for the approval below.
		assertEquals(0, MerchantApi.applyMerchant("aa:bb:cc:00:11:03", me, "Tea House", "Li", "13800000000", "1 Road", "Tea", "010"));
		// The stub approves the application, so the info screen shows the merchant's name.
		admin("/stub/approve?merchantid=" + me);

		main.findViewById(R.id.layoutHeaderIcon).performClick();
		WifiInformationActivity info = AppDriver.started(main);

		assertEquals("Tea@renbedex", text(info, R.id.ssidText));
		assertEquals("感谢Tea House提供免费WiFi资源", text(info, R.id.thankTextView));
		// neither photo nor QR code: no frame, no caption
		assertEquals(View.GONE, info.findViewById(R.id.relative).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.bottomTextView).getVisibility());

		File png = File.createTempFile("shop", ".png");
		// A blank 4x4 image is enough, because only the presence of the uploads is checked, not
		// their content.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		MerchantApi.uploadFile(png.getPath(), "shop.png", false, me);
		// The same file is uploaded twice, once as shop.png with false and once as qr.png with
		// true.
		MerchantApi.uploadFile(png.getPath(), "qr.png", true, me);
		// A new info screen is opened after the uploads, and the frame, QR image and caption must
		// now all be visible.
		info.finish();
		main.findViewById(R.id.layoutHeaderIcon).performClick();
		WifiInformationActivity both = AppDriver.started(main);
		assertEquals(View.VISIBLE, both.findViewById(R.id.relative).getVisibility());
		assertEquals(View.VISIBLE, both.findViewById(R.id.qrCodeImageView).getVisibility());
		assertEquals(View.VISIBLE, both.findViewById(R.id.bottomTextView).getVisibility());
	}

	@Test
	public void menuShowsThePasswordText() throws Exception {
		radio(new String[] {"CafeNet", "aa:bb:cc:00:11:04", WPA}, new String[] {"Library", "aa:bb:cc:00:11:05", WPA});
		MainActivity main = AppDriver.startMain();
		// someone shares Library's password; pulling the list down brings it from the cloud
		WifiInfoModel library = new WifiInfoModel();
		library.ssid = "Library";
		library.routeMac = "aa:bb:cc:00:11:05";
		library.passwd = "books2024";
		library.wifiSecurityType = 2;
		// Hands the model to WifiCloudClient as if it came from the cloud; the onRefresh below
		// rebuilds the list so Library's row has the password.
		WifiCloudClient.handleWifiListAsync(new ArrayList<WifiInfoModel>(Arrays.asList(library)), null);
		AppDriver.settle();
		main.wifiExpandListView.onRefresh();
		AppDriver.settle();

		menu(main, "Library", R.string.lookwifipass);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("WiFi名称：Library\n密码：books2024", shadowOf(dialog).getMessage().toString());
		// The neutral button copies the same text to the clipboard; idling the looper lets the
		// click's work finish first.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("WiFi名称：Library\n密码：books2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void speedTileMeasuresADownload() throws Exception {
		radio(new String[] {"CafeNet", "aa:bb:cc:00:11:06", WPA});
		MainActivity main = AppDriver.startMain();
		header(main).speedItem.performClick();
		SpeedActivity speed = AppDriver.started(main);
		assertEquals("CafeNet", text(speed, R.id.speed_wifi_name));

		speed.findViewById(R.id.start_button).performClick();
		// The start button stays disabled while a measurement runs, so it cannot be started twice.
		assertFalse(speed.findViewById(R.id.start_button).isEnabled());
		// Six seconds covers the whole measurement; the button is enabled again once it ends.
		waitSeconds(6);

		assertTrue(speed.findViewById(R.id.start_button).isEnabled());
		String average = text(speed, R.id.avl_speed);
		assertTrue(average, average.endsWith("kb/s"));
		// A non-zero average shows data was actually downloaded from the stub.
		assertNotEquals("0.00kb/s", average);
	}

	@Test
	public void netCheckTellsOnlinePortalAndError() throws Exception {
		radio(new String[] {"CafeNet", "aa:bb:cc:00:11:07", WPA});
		// The portal is on before the main screen starts, so its first check already sees a
		// captive portal.
		admin("/stub/captive?on=1");
		MainActivity main = AppDriver.startMain();
		ConnectView header = header(main);
		// The prompt's parent row is what the app shows and hides, so visibility is read there.
		View checkRow = (View) main.findViewById(R.id.wifi_check).getParent();
		// portal: the prompt shows and the speed tile turns into the auth tile
		assertEquals(View.VISIBLE, checkRow.getVisibility());
		assertEquals("当前WiFi需认证才能上网，点击重测", text(main, R.id.wifi_check));
		assertEquals(main.getString(R.string.portal_auth), header.speedTitle.getText().toString());

		// the auth tile opens the portal page the probe was sent to
		header.speedItem.performClick();
		AppDriver.settle();
		PotalAuthActivity portal = AppDriver.started(main);
		assertTrue(portal.getIntent().getStringExtra("url").endsWith("/portal.html"));

		// error: the check keeps going (progress) until the probe answers again
		admin("/stub/captive?on=0");
		// With the portal off, a 500 from the probe counts as an error, and the check keeps
		// retrying.
		admin("/stub/probe?status=500");
		main.findViewById(R.id.wifi_check).performClick();
		waitSeconds(3);
		assertEquals(View.VISIBLE, main.findViewById(R.id.progress).getVisibility());
		assertEquals(View.GONE, checkRow.getVisibility());

		// online: the row goes and the speed tile is back
		admin("/stub/probe?status=0");
		// Five seconds gives the retrying check time to see the restored probe and finish.
		waitSeconds(5);
		assertEquals(View.GONE, main.findViewById(R.id.progress).getVisibility());
		assertEquals(View.GONE, checkRow.getVisibility());
		assertEquals(main.getString(R.string.netspeed), header.speedTitle.getText().toString());
	}

	@Test
	public void mapListsNearbyHotspotsAndShowsThePlace() throws Exception {
		radio(new String[] {"CafeNet", "aa:bb:cc:00:11:08", WPA}, new String[] {"Office", "aa:bb:cc:00:11:09", WPA});
		WifiConfiguration saved = new WifiConfiguration();
		// WifiConfiguration keeps SSIDs in double quotes, so Office is added as a saved network in
		// that form.
		saved.SSID = "\"Office\"";
		((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).addNetwork(saved);
		MainActivity main = AppDriver.startMain();
		ExpandableListAdapter adapter = main.wifiExpandListView.expandWifiListView.getExpandableListAdapter();
		// The header of group 0 holds the location button that opens the map.
		View group = adapter.getGroupView(0, true, null, main.wifiExpandListView.expandWifiListView);
		group.findViewById(R.id.layoutLocation).performClick();
		WiFiMapActivity map = AppDriver.started(main);

		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.lvWifiMapList);
		assertTrue(list.getAdapter().getCount() > 1);
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		// The list is ordered nearest first, so the first row's distance is at most the second's.
		assertTrue(meters(text(first, R.id.tvWifiDis)) <= meters(text(second, R.id.tvWifiDis)));

		// Picking a row closes the popup and fills the detail panel for that hotspot.
		list.performItemClick(first, 0, 0);
		AppDriver.settle();
		assertFalse(popup.isShowing());
		assertTrue(map.findViewById(R.id.tvWifiSsid).isShown());
		assertEquals(text(first, R.id.tvWifiSsid), text(map, R.id.tvWifiSsid));
		assertTrue(text(map, R.id.tvWifiDistance).endsWith("m"));
		assertFalse(text(map, R.id.tvWifiAddress).isEmpty());
	}

	@Test
	public void commentTileCountsPostsRefusesAndReplies() throws Exception {
		radio(new String[] {"CafeNet", "aa:bb:cc:00:11:0a", WPA});
		MainActivity main = AppDriver.startMain();
		ConnectView header = header(main);
		// A new hotspot starts with zero comments on its tile.
		assertEquals("评论0", header.commentText.getText().toString());
		header.commentItem.performClick();
		CommentMainActivity comments = AppDriver.started(main);
		EmojiEditText edit = find(comments.getWindow().getDecorView(), EmojiEditText.class);
		edit.getEditText().performClick();
		// The tap on the edit field posts delayed work, so one second of looper time lets it run
		// before the stars are touched.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		StarLevelView stars = (StarLevelView) comments.findViewById(R.id.comment_star_score);
		// Touching at 80% of the view's width sets the star score; with a width of 100 the touch
		// lands at x = 80.
		stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.8f, 1, 0));
		int before = serverCount("comments");

		// refused: a sensitive word (by the app), an empty text (by the server)
		edit.setText("这里有赌博");
		edit.getSubmiBtn().performClick();
		assertEquals("评论内容包含敏感字，请修改后发表！", ShadowToast.getTextOfLatestToast());
		edit.setText("");
		edit.getSubmiBtn().performClick();
		AppDriver.settle();
		assertEquals("评论失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertEquals(before, serverCount("comments"));

		edit.setText("网速很快");
		edit.getSubmiBtn().performClick();
		AppDriver.settle();
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, serverCount("comments"));
		edit.setText("好评#★1"); // it ends in an emoji with no closing mark; the list still shows it
		edit.getSubmiBtn().performClick();
		AppDriver.settle();
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		// a reply to it, from its reply button
		ListView list = (ListView) comments.findViewById(R.id.listview);
		// The first row's reply button opens a second CommentMainActivity, started from the
		// comment screen, for replying.
		list.getAdapter().getView(0, null, list).findViewById(R.id.replyBtn).performClick();
		CommentMainActivity replies = AppDriver.started(comments);
		EmojiEditText reply = find(replies.getWindow().getDecorView(), EmojiEditText.class);
		reply.setText("同意");
		reply.getSubmiBtn().performClick();
		AppDriver.settle();
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void headerAdBannerFollowsItsPageAndCloses() throws Exception {
		radio(new String[] {"CafeNet", "aa:bb:cc:00:11:0b", WPA});
		MainActivity main = AppDriver.startMain();
		WebView ad = (WebView) main.findViewById(R.id.adWebView);
		View banner = main.findViewById(R.id.layoutBanner);
		// The test drives the WebViewClient directly, so no page is really loaded and each
		// callback is called by hand.
		WebViewClient browser = shadowOf(ad).getWebViewClient();

		browser.onPageFinished(ad, "http://api.hotspot.example/ad.html");
		assertEquals(View.VISIBLE, banner.getVisibility());
		// A link with openType=app opens AdvertiseWebViewActivity and passes the link in the
		// detailurl extra.
		browser.shouldOverrideUrlLoading(ad, "http://api.hotspot.example/ad.html?openType=app");
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(AdvertiseWebViewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://api.hotspot.example/ad.html?openType=app", detail.getStringExtra("detailurl"));

		// The close button hides the banner straight away.
		main.findViewById(R.id.imgAdExit).performClick();
		assertEquals(View.GONE, banner.getVisibility());

		// an error page hides the banner, and later pages leave it hidden
		browser.onPageFinished(ad, "http://api.hotspot.example/ad.html");
		browser.shouldOverrideUrlLoading(ad, "http://api.hotspot.example/error.html");
		assertEquals(View.GONE, banner.getVisibility());
		browser.onPageFinished(ad, "http://api.hotspot.example/ad.html");
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void carrierHotspotLogsInAndOutThroughTheGateway() throws Exception {
		// An open carrier hotspot behind the captive portal, so the speed tile turns into the
		// login tile.
		radio(new String[] {"ChinaNet", "aa:bb:cc:00:11:0c", OPEN});
		admin("/stub/captive?on=1");
		MainActivity main = AppDriver.startMain();
		ConnectView header = header(main);
		assertEquals(main.getString(R.string.portal_auth), header.speedTitle.getText().toString());

		header.speedItem.performClick();
		waitSeconds(4);
		assertEquals("认证成功，已可以免费上网", ShadowToast.getTextOfLatestToast());
		// The stub records whether the gateway login succeeded, which is checked here as a plain
		// substring of the state.
		assertTrue(admin("/stub/state").contains("\"gatewayAuthed\":true"));

		header.breakOffItem.performClick();
		waitSeconds(2);
		assertEquals("已下线", ShadowToast.getTextOfLatestToast());
		assertTrue(admin("/stub/state").contains("\"gatewayAuthed\":false"));

		// tapped again while it logs in: refused, and the login that runs goes on alone
		header.speedItem.performClick();
		header.speedItem.performClick();
		header.speedItem.performClick();
		// The second and third taps during the running login are refused with this toast.
		assertEquals("已经在努力连接了，请不要重复点击", ShadowToast.getTextOfLatestToast());
		waitSeconds(4);
		assertEquals("认证成功，已可以免费上网", ShadowToast.getTextOfLatestToast());
	}

	private static double meters(String distance) {
		// Strips everything but digits and dots, then scales kilometres to metres: "1.2km" gives
		// 1.2 × 1000 = 1200 and "350m" gives 350.
		return Double.parseDouble(distance.replaceAll("[^0-9.]", "")) * (distance.contains("km") ? 1000 : 1);
	}
}
