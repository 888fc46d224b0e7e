/*
 * Drives MainActivity's WiFi tab under Robolectric. The shadowed WifiManager plays the radio. The
 * app's own WifiCloudClient is used to post other members' shares and to read back what the server
 * holds. seedRadio resets process state, dialogs and pending cloud answers, then seeds hotspots,
 * so every test starts from the same scan and saved networks; tests that need more call addAp
 * before startMain. Tests then act as the user (click, long-click, pull) and as the system
 * (setConnection, join, broadcast). Each step that posts work ends in AppDriver.settle, so the
 * assertions see its result. Lists are read from the expandable adapter's data, not from laid-out
 * rows.
 */
package com.renbedex.wifiunion.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.renbedex.base.ui.DialogHelper;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.base.util.WifiDescriptionComparator;
import com.renbedex.base.util.WifiLevelComparator;
import com.renbedex.base.util.WifiNetTypeComparator;
import com.renbedex.base.util.WifiSecurityComparator;
import com.renbedex.testing.AppDriver;
import com.renbedex.testing.Radio;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.api.WifiCloudClient;
import com.renbedex.wifiunion.async.listener.ResponseListener;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.settings.activity.MyMsgDetailActivity;
import com.renbedex.wifiunion.wifi.service.BootStartReceiver;
import com.renbedex.wifiunion.wifi.service.InvokeService;
import com.renbedex.wifiunion.wifi.view.WiFiNotification;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The WiFi tab: the radio is Robolectric's WifiManager, seeded from stubs/radio.json or per test. */
@RunWith(RobolectricTestRunner.class)
public class WifiTabTest
{
	/**
	 * BSSIDs of hotspots the tests expect in the seeded radio, compared against routeMac or used
	 * to fake a connection.
	 */
	private static final String HOME = "02:00:00:00:01:01", CAFE = "02:00:00:00:01:02", NEIGHBOUR = "02:00:00:00:01:04";
	/** Hotspots a single test adds (and shares): the server lives as long as the JVM, so each test has its own. */
	private static final String LIBRARY = "02:00:00:00:02:01", OFFICE = "02:00:00:00:02:02", STUDIO = "02:00:00:00:02:03";
	/**
	 * Capabilities given to every hotspot addAp creates, so added hotspots are always locked and
	 * need a password; that is why tapping Studio opens the password dialog.
	 */
	private static final String PSK = "[WPA2-PSK-CCMP][ESS]";

	/**
	 * Fetched again in every test; Shadows.shadowOf(wifi) sets scan results and connection info
	 * and checks enabled networks, while configured() reads its saved configurations.
	 */
	private WifiManager wifi;

	@Before
	public void seedRadio()
	{
		// freshProcess comes first so the resets and the seed below act on the new process rather
		// than on one the next step would throw away.
		AppDriver.freshProcess();
		DialogHelper.getInstance().release();
		// cloud() reads its answer from this map, so entries left by another test could be
		// returned in place of the server's current answer.
		WifiCloudClient.pendingWifis.clear();
		wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// The message names the seed file, so a failed seed stops the test here instead of
		// surfacing as a wrong list later.
		assertTrue("stubs/radio.json", Radio.seed());
	}

	// ---- job 1: scan and list, grouped, ordered, merged with the cloud; pull to refresh ----

	@Test
	public void scanListsKnownThenNearbyAndMergesCloudPasswords()
	{
		// Added before startMain so the first scan the activity reads already contains Library.
		addAp("Library", LIBRARY, -60);
		MainActivity main = AppDriver.startMain();
		// known (saved config; carrier) by level, then nearby by level; the stronger of the two Neighbour APs is kept
		assertEquals(Arrays.asList("HomeNet", "ChinaNet"), ssids(main, 0));
		assertEquals(Arrays.asList("Neighbour", "Library", "Cafe-Free"), ssids(main, 1));
		// The duplicate Neighbour entries differ only in BSSID, so routeMac shows which of the two
		// survived the merge.
		assertEquals(NEIGHBOUR, child(main, 1, 0).routeMac);
		// Nothing is connected after seeding, so the header shows its not-connected layout.
		assertTrue(main.findViewById(R.id.wifi_header_noconnect_layout).isShown());

		// someone shares Library's password; a pull on the list rescans and merges the cloud's data
		share("Library", LIBRARY, "books");
		pull(main);
		// Once the cloud has a password, Library moves from the nearby group into the known group,
		// between HomeNet and ChinaNet, which puts it at child index 1.
		assertEquals(Arrays.asList("HomeNet", "Library", "ChinaNet"), ssids(main, 0));
		assertEquals("books", child(main, 0, 1).passwd);
		assertEquals(Arrays.asList("Neighbour", "Cafe-Free"), ssids(main, 1));

		// without a network a pull offers to open one
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		pull(main);
		// The latest dialog alone does not say which dialog it is, so the test looks for the
		// message among its visible texts.
		assertTrue(shownText(ShadowDialog.getLatestDialog(), main.getString(R.string.net_message)));
	}

	// ---- job 2: WiFi off, the enable button, the list follows ----

	@Test
	public void wifiOffShowsEnableButtonThatTurnsItOn()
	{
		// Turned off before startMain, so the activity starts in the WiFi-off state.
		wifi.setWifiEnabled(false);
		MainActivity main = AppDriver.startMain();
		assertTrue(main.findViewById(R.id.wifi_expandview_wifienableview).isShown());
		assertFalse(main.findViewById(R.id.wifi_expandview_list).isShown());

		TextView button = main.findViewById(R.id.wifi_enable_view_button);
		button.performClick();
		// The click alone turns the radio on; the button then shows its scanning text while the
		// list stays hidden until the state broadcast below.
		assertTrue(wifi.isWifiEnabled());
		assertEquals("正在扫描热点...", button.getText().toString());
		// the system reports the radio on
		broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE,
				WifiManager.WIFI_STATE_ENABLED));
		// Only after the WIFI_STATE_ENABLED broadcast does the enable view give way to the list.
		assertFalse(main.findViewById(R.id.wifi_expandview_wifienableview).isShown());
		assertTrue(main.findViewById(R.id.wifi_expandview_list).isShown());
		assertEquals(Arrays.asList("HomeNet", "ChinaNet"), ssids(main, 0));
	}

	// ---- job 3: connect to a known hotspot (long-press menu), state from the supplicant, saved to the server ----

	@Test
	public void menuConnectsKnownHotspotAndServerCountsTheConnect()
	{
		addAp("Office", OFFICE, -60);
		MainActivity main = AppDriver.startMain();
		// the share needs a signed-in member (startMain logs the visitor in); a pull merges it
		share("Office", OFFICE, "office-pass");
		// The pull rescans and merges the share, which moves Office into the known group at index
		// 1.
		pull(main);
		assertEquals(Arrays.asList("HomeNet", "Office", "ChinaNet"), ssids(main, 0));

		// Row (0, 1) is Office, as the previous assertion proves; a long press opens the menu
		// dialog.
		row(main, 0, 1).performLongClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		ListView items = menu.findViewById(R.id.dialog_list_list);
		int at = -1;
		// Each item's view is built from the adapter, so the search does not depend on the list
		// having laid out rows; the wanted item has a first child tagged with the auto_connect
		// string id, and at stays -1 if no item has it.
		for (int i = 0; i < items.getCount(); i++)
		{
			View item = items.getAdapter().getView(i, null, items);
			if (Integer.valueOf(R.string.auto_connect).equals(((ViewGroup) item).getChildAt(0).getTag()))
			{
				items.performItemClick(item, i, i);
				at = i;
			}
		}
		assertTrue("menu offers auto_connect", at >= 0);
		// Choosing an item closes the menu.
		assertFalse(menu.isShowing());
		assertEquals("正在连接", text(main, R.id.wifi_conntedstring));

		// Android stores a passphrase PSK in double quotes, so the password shared from the cloud
		// appears as "\"office-pass\"".
		assertEquals("\"office-pass\"", configured("Office").preSharedKey);
		// COMPLETED with an address stands for a finished join; only then does the header switch
		// to connected and show the name.
		join("Office", OFFICE, SupplicantState.COMPLETED, true);
		assertEquals("已连接", text(main, R.id.wifi_conntedstring));
		assertEquals("Office", text(main, R.id.wifi_name));
		// After one successful join, the server's record of the hotspot counts one connect.
		assertEquals(1, cloud(OFFICE).washnum);
	}

	@Test
	public void slowJoinOfOpenHotspotWarnsByLevelAndGivesUp()
	{
		MainActivity main = AppDriver.startMain();
		row(main, 1, 1).performClick(); // Cafe-Free, open, 84%
		assertEquals("正在连接", text(main, R.id.wifi_conntedstring));
		// ASSOCIATING without an address: the join stalls and never completes.
		join("Cafe-Free", CAFE, SupplicantState.ASSOCIATING, false);
		// Moves the main looper 20 seconds on, so the app's pending connect timeout runs and gives
		// up.
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertEquals("可能该热点连接的用户过多，换个热点试试吧", ShadowToast.getTextOfLatestToast());
		assertTrue(main.findViewById(R.id.wifi_header_noconnect_layout).isShown());
		// After the failed join, the open hotspot's configuration is removed again.
		assertNull("open hotspot forgotten", configured("Cafe-Free"));
	}

	// ---- job 4: locked hotspot, password dialog, share box, the password reused; a wrong password ----

	@Test
	public void lockedHotspotAsksPasswordSharesItAndReusesIt()
	{
		// At -57 Studio must outrank the seeded nearby hotspots to become row 0 of group 1 below.
		addAp("Studio", STUDIO, -57);
		MainActivity main = AppDriver.startMain();
		row(main, 1, 0).performClick(); // Studio, locked, unknown
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.pwd_input)).setText("studio-pass");
		((CheckBox) dialog.findViewById(R.id.cb_remini_input_pwd)).setChecked(true);
		// The share box was ticked above, so confirming both connects and sends the typed password
		// to the cloud.
		dialog.findViewById(R.id.mydialog_left_button).performClick();
		// Runs the posted work from the confirm before the dialog and header are checked.
		AppDriver.settle();
		assertFalse(dialog.isShowing());
		assertEquals("正在连接", text(main, R.id.wifi_conntedstring));
		join("Studio", STUDIO, SupplicantState.COMPLETED, true);
		assertEquals("已连接", text(main, R.id.wifi_conntedstring));
		// The cloud holds the password only because the share box was ticked.
		assertEquals("studio-pass", cloud(STUDIO).passwd);

		// break off, then join again: the typed password is used without asking
		main.findViewById(R.id.wifi_header_breakoff_item).performClick();
		// An empty SSID gives network id -1 and no address: the radio is no longer on any network.
		join("", null, SupplicantState.DISCONNECTED, false);
		// The rescan now lists Studio among known hotspots at index 1, which the tap below relies
		// on.
		pull(main);
		int shownBefore = ShadowDialog.getShownDialogs().size();
		row(main, 0, 1).performClick();
		// No new dialog is shown: the saved password is used without asking again.
		assertEquals(shownBefore, ShadowDialog.getShownDialogs().size());
		assertEquals("正在连接", text(main, R.id.wifi_conntedstring));
		assertEquals("\"studio-pass\"", configured("Studio").preSharedKey);
	}

	@Test
	public void wrongPasswordAsksAgainForgetsNetworkAndCancelRestoresHeader()
	{
		MainActivity main = AppDriver.startMain();
		// Row (1, 0) is Neighbour, the strongest seeded nearby hotspot, which is locked.
		row(main, 1, 0).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.pwd_input)).setText("wrong");
		dialog.findViewById(R.id.mydialog_left_button).performClick();
		// Submitting any password creates a saved configuration before the radio has answered.
		assertNotNull(configured("Neighbour"));

		// The connection info must say disconnected before the broadcast, because the receiver
		// runs as soon as broadcast() settles.
		setConnection("Neighbour", NEIGHBOUR, SupplicantState.DISCONNECTED, false);
		broadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NEW_STATE, (Parcelable) SupplicantState.DISCONNECTED)
				.putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
		// The check is on the same dialog object, so it holds only if the app shows that instance
		// again with the error text.
		assertTrue(dialog.isShowing());
		assertTrue(shownText(dialog, main.getString(R.string.dialog_pwd_error)));
		assertNull("rejected configuration removed", configured("Neighbour"));

		// The right button cancels; idling the looper then runs the posted header update.
		dialog.findViewById(R.id.mydialog_right_button).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.findViewById(R.id.wifi_header_noconnect_layout).isShown());

		// the rejected password is not reused: the next tap asks again
		setConnection("", null, SupplicantState.DISCONNECTED, false);
		// The rescan must run first so that row (1, 0) is again the unknown Neighbour.
		pull(main);
		row(main, 1, 0).performClick();
		// The same dialog instance is showing again, so no password was kept from the rejected
		// attempt.
		assertTrue(dialog.isShowing());
	}

	// ---- job 5: disconnect from the header ----

	@Test
	public void breakOffTileDisconnects()
	{
		// The network id is read before connecting so the check below can ask the shadow about
		// this exact configuration.
		int home = configured("HomeNet").networkId;
		setConnection("HomeNet", HOME, SupplicantState.COMPLETED, true);
		MainActivity main = AppDriver.startMain();
		assertEquals("已连接", text(main, R.id.wifi_conntedstring));
		assertEquals("HomeNet", text(main, R.id.wifi_name));

		main.findViewById(R.id.wifi_header_breakoff_item).performClick();
		assertTrue(main.findViewById(R.id.wifi_header_noconnect_layout).isShown());
		// Breaking off disables the saved network rather than removing it.
		assertFalse(Shadows.shadowOf(wifi).isNetworkEnabled(home));
		assertNotNull("locked network stays saved", configured("HomeNet"));
	}

	// ---- job 6: system messages banner ----

	@Test
	public void bannerShowsServerBroadcastAndOpensIt()
	{
		MainActivity main = AppDriver.startMain();
		View banner = main.findViewById(R.id.wifi_expandview_bottom);
		assertTrue(banner.isShown());
		// The banner text is the server's broadcast message for the signed-in visitor.
		assertEquals("欢迎使用 WiFi 联盟", text(main, R.id.system_message_layout_text));
		banner.performClick();
		// The started detail screen gets the message title in its intent.
		MyMsgDetailActivity detail = AppDriver.started(main);
		assertEquals("欢迎使用 WiFi 联盟", detail.getIntent().getStringExtra("title"));
	}

	// ---- job 7: boot start, the service and its notification ----

	@Test
	public void bootStartsServiceWhoseNotificationOpensMain() throws Exception
	{
		PreferenceUtil.putPreference("boot_start", "false");
		boot();
		// With boot_start set to "false" the receiver starts nothing.
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		PreferenceUtil.putPreference("boot_start", "true");
		boot();
		Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(InvokeService.class.getName(), started.getComponent().getClassName());
		// Robolectric records started services without running them, so the test creates the
		// service and sends it a start command itself.
		Robolectric.buildService(InvokeService.class, started).create().startCommand(0, 1);

		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = Shadows.shadowOf(nm).getNotification(WiFiNotification.notificationId);
		// The ticker counts the free hotspots in the seeded scan.
		assertEquals("附近有2个免费WiFi，点击连接", n.tickerText.toString());
		// The notification's content intent opens MainActivity.
		Intent tap = Shadows.shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

		// the radio joins HomeNet: the notification follows
		setConnection("HomeNet", HOME, SupplicantState.COMPLETED, true);
		NetworkInfo info = ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		// The NETWORK_STATE_CHANGED broadcast with a connected WiFi NetworkInfo is what makes the
		// notification update.
		broadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
		// The notification under the same id now names the joined network.
		assertEquals("已连接：HomeNet", Shadows.shadowOf(nm).getNotification(WiFiNotification.notificationId).tickerText.toString());
	}

	// ---- comparators ----

	@Test
	public void comparatorsOrder()
	{
		WifiInfoModel weakOpen = model("a", 30, 0, 0, ""), strongLocked = model("b", 90, 2, 0, "已保存"),
				carrier = model("c", 50, 0, 4, "中国电信");
		// Collections.sort is stable, so items that compare equal keep the order left by the
		// previous sort; the assertions below depend on that.
		List<WifiInfoModel> list = new ArrayList<WifiInfoModel>(Arrays.asList(weakOpen, strongLocked, carrier));
		// By level, highest first: 90, 50, 30.
		Collections.sort(list, new WifiLevelComparator());
		assertEquals(Arrays.asList(strongLocked, carrier, weakOpen), list);
		// netType 4 comes first; the two with type 0 keep their previous order, strongLocked
		// before weakOpen.
		Collections.sort(list, new WifiNetTypeComparator());
		assertEquals(Arrays.asList(carrier, strongLocked, weakOpen), list);
		// Security 0 before 2; carrier stays ahead of weakOpen because both are 0 and the sort is
		// stable.
		Collections.sort(list, new WifiSecurityComparator());
		assertEquals(Arrays.asList(carrier, weakOpen, strongLocked), list);
		// The carrier description comes first, the saved one next, and the empty one last.
		Collections.sort(list, new WifiDescriptionComparator());
		assertEquals(Arrays.asList(carrier, strongLocked, weakOpen), list);
	}

	// ---- helpers ----

	private static String text(MainActivity main, int id)
	{
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private WifiConfiguration configured(String ssid)
	{
		for (WifiConfiguration c : wifi.getConfiguredNetworks())
		{
			// Configured SSIDs are stored in double quotes, so the name is wrapped before
			// comparing; null means nothing is saved under that name.
			if (c.SSID.equals("\"" + ssid + "\""))
			{
				return c;
			}
		}
		return null;
	}

	/** What the radio reports as the connection (the network id is that of the saved configuration). */
	private void setConnection(String ssid, String bssid, SupplicantState state, boolean withAddress)
	{
		WifiInfo info = ShadowWifiInfo.newInstance();
		ShadowWifiInfo shadow = Shadows.shadowOf(info);
		// An empty SSID means no network, which gives network id -1.
		WifiConfiguration config = ssid.isEmpty() ? null : configured(ssid);
		shadow.setSSID(ssid);
		shadow.setBSSID(bssid);
		shadow.setSupplicantState(state);
		shadow.setNetworkId(config == null ? -1 : config.networkId);
		// The same signal level for every faked connection.
		shadow.setRssi(-50);
		try
		{
			// Without an address the connection is still being set up; the joined case sets one.
			if (withAddress)
			{
				shadow.setInetAddress(InetAddress.getByAddress(new byte[] { 10, 0, 0, 23 }));
			}
		}
		catch (Exception e)
		{
			// getByAddress throws only for an array of the wrong length, so this never runs with
			// four bytes; wrapping it spares callers a checked exception.
			throw new IllegalStateException(e);
		}
		Shadows.shadowOf(wifi).setConnectionInfo(info);
	}

	/** The supplicant reaches a state (as the system broadcasts it). */
	private void join(String ssid, String bssid, SupplicantState state, boolean withAddress)
	{
		// The connection info is set first because broadcast() settles at once and the receiver
		// reads the info while it runs.
		setConnection(ssid, bssid, state, withAddress);
		broadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NEW_STATE, (Parcelable) state));
	}

	/** What the cloud knows of a hotspot, asked through the app's client. */
	private static WifiInfoModel cloud(String bssid)
	{
		// Only routeMac is set; the rest is blank because the query is keyed by BSSID.
		WifiInfoModel m = model("", 0, 0, 0, "");
		m.routeMac = bssid;
		WifiCloudClient.queryWifiListAsync(new ArrayList<WifiInfoModel>(Arrays.asList(m)), new ResponseListener()
		{
			@Override
			public void onResponse(Object result)
			{
			}
		});
		AppDriver.settle();
		// The query leaves its answer in pendingWifis under the BSSID; get gives null if nothing
		// came back for it.
		return WifiCloudClient.pendingWifis.get(bssid);
	}

	private static boolean shownText(Dialog dialog, String wanted)
	{
		// Searching from the decor view covers the title, message and buttons of the dialog.
		return shownText(dialog.getWindow().getDecorView(), wanted);
	}

	/** A visible text view (in visible parents) shows the text. */
	private static boolean shownText(View view, String wanted)
	{
		// An invisible view hides its whole subtree, so the search stops there.
		if (view.getVisibility() != View.VISIBLE)
		{
			return false;
		}
		if (view instanceof TextView && wanted.equals(((TextView) view).getText().toString()))
		{
			return true;
		}
		// The instanceof test is in the loop condition, so views that are not groups skip the
		// loop.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			if (shownText(((ViewGroup) view).getChildAt(i), wanted))
			{
				return true;
			}
		}
		return false;
	}

	private static WifiInfoModel model(String ssid, int level, int security, int netType, String description)
	{
		WifiInfoModel m = new WifiInfoModel();
		m.ssid = ssid;
		m.wifiLevel = level;
		m.wifiSecurityType = security;
		m.netType = netType;
		m.description = description;
		return m;
	}

	private static ExpandableListAdapter adapter(MainActivity main)
	{
		return ((ExpandableListView) main.findViewById(R.id.wifi_expandview_list)).getExpandableListAdapter();
	}

	private static WifiInfoModel child(MainActivity main, int group, int index)
	{
		// Reads the adapter's data, not a drawn row, so it works whether or not the list has laid
		// itself out.
		return (WifiInfoModel) adapter(main).getChild(group, index);
	}

	private void addAp(String ssid, String bssid, int level)
	{
		// Copies the current results and appends one, because setScanResults replaces the whole
		// list.
		List<ScanResult> results = new ArrayList<ScanResult>(wifi.getScanResults());
		results.add(Radio.scanResult(ssid, bssid, PSK, level));
		Shadows.shadowOf(wifi).setScanResults(results);
	}

	/** The hotspot names the rows of a group show (placeholder rows have none). */
	private static List<String> ssids(MainActivity main, int group)
	{
		List<String> names = new ArrayList<String>();
		ExpandableListAdapter a = adapter(main);
		// Placeholder rows with a null model or SSID are skipped, so the result holds only real
		// hotspot names.
		for (int i = 0; i < a.getChildrenCount(group); i++)
		{
			WifiInfoModel m = (WifiInfoModel) a.getChild(group, i);
			if (m != null && m.ssid != null)
			{
				names.add(m.ssid);
			}
		}
		return names;
	}

	/** The row of the group's child as the list draws it. */
	private static View row(MainActivity main, int group, int index)
	{
		ViewGroup list = main.findViewById(R.id.wifi_expandview_list);
		// The row is built fresh with no convert view; clicking its child_item_layout_main view
		// runs the listeners the adapter set on it.
		return adapter(main).getChildView(group, index, false, null, list).findViewById(R.id.child_item_layout_main);
	}

	/** A finger pulls the list down from its top and lets go. */
	private static void pull(MainActivity main)
	{
		View list = main.findViewById(R.id.wifi_expandview_list);
		long t = SystemClock.uptimeMillis();
		// All three events share downTime t; the 400-pixel downward drag from y=50 to y=450, then
		// release, is the pull gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 450, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 450, 0));
		// Settles so the rescan and cloud merge the pull starts have finished before the caller
		// checks the list.
		AppDriver.settle();
	}

	/** Another member shares a hotspot's password to the cloud (through the app's client). */
	private static void share(String ssid, String bssid, String password)
	{
		// Level 80 and security 2, the locked type used in the comparator test, with BSSID and
		// password set as a member would send them.
		WifiInfoModel m = model(ssid, 80, 2, 0, "");
		m.routeMac = bssid;
		m.passwd = password;
		// A one-element array lets the anonymous listener hand its result back to this method.
		final Object[] code = new Object[1];
		WifiCloudClient.handleWifiListAsync(new ArrayList<WifiInfoModel>(Arrays.asList(m)), new ResponseListener()
		{
			@Override
			public void onResponse(Object result)
			{
				code[0] = result;
			}
		});
		AppDriver.settle();
		// A refused share fails here, so later merge checks do not fail for an unrelated reason.
		assertEquals("share accepted as a new hotspot", 50, code[0]);
	}

	/** The system's part at boot: BOOT_COMPLETED goes to the receivers the manifest declares for it. */
	private static void boot() throws Exception
	{
		Intent intent = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// Resolving through the package manager checks that the manifest really declares the
		// receiver, not only that the class exists.
		List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager()
				.queryBroadcastReceivers(intent, 0);
		assertEquals(BootStartReceiver.class.getName(), receivers.get(0).activityInfo.name);
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor()
				.newInstance()).onReceive(RuntimeEnvironment.getApplication(), intent);
	}

	private static void broadcast(Intent intent)
	{
		// Goes to the receivers registered in the application; the settle after it runs their
		// posted work before the caller asserts.
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		AppDriver.settle();
	}
}
