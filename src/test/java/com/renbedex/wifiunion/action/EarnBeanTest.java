package com.renbedex.wifiunion.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renbedex.base.ui.DialogHelper;
import com.renbedex.base.ui.DialogPwdin;
import com.renbedex.base.ui.MyWebView;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.testing.AppDriver;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.action.activity.AttentionMengdouActivity;
import com.renbedex.wifiunion.action.activity.ConsumptionActivity;
import com.renbedex.wifiunion.action.activity.DianLeAppDetailActivity;
import com.renbedex.wifiunion.action.activity.RewardRuleActivity;
import com.renbedex.wifiunion.action.activity.WeiChatDetailAcvtivity;
import com.renbedex.wifiunion.api.MemberApi;
import com.renbedex.wifiunion.api.WifiApi;
import com.renbedex.wifiunion.settings.activity.LoginActivity;
import com.renbedex.wifiunion.startup.AppInitializer;
import com.renlavia.DevInit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EarnBeanTest {

	@Before
	public void freshProcess() {
		AppDriver.freshProcess();
	}

	/** A fresh process; with a phone and password saved the member logs in, else a new visitor. */
	private static MainActivity start(String phone, String password) {
		PreferenceUtil.putPreference("user_loginname", phone == null ? "" : phone);
		PreferenceUtil.putPreference("user_pass", password == null ? "" : password);
		PreferenceUtil.putPreference("user_visitorname", "yk_earn" + System.nanoTime());
		AppInitializer.loggedIn = false;
		return AppDriver.startMain();
	}

	/** A member registered on the server the way the register screen does it (SMS code, then register). */
	private static String registered() {
		AppDriver.server();
		String phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
		assertEquals(0, MemberApi.validateRegisterSms(phone, "2468", 0));
		assertEquals(0, MemberApi.register(phone, "pw2468"));
		return phone;
	}

	/** Main screen -> tab 3 "赚盟豆". */
	private static View earnTab(MainActivity main) {
		click(main.getWindow().getDecorView(), "赚盟豆");
		View tab = main.findViewById(R.id.activity_dianle_list_weichatlist);
		ListView list = (ListView) tab.findViewById(R.id.wxchat_list_listview);
		waitFor(() -> list.getAdapter().getCount() > 1);
		return tab;
	}

	private static boolean click(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			((View) v.getParent()).performClick();
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (click(((ViewGroup) v).getChildAt(i), text)) return true;
		}
		return false;
	}

	private static boolean find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (find(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	private static List<String> states(ListView list) {
		List<String> out = new ArrayList<String>();
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			if (row.findViewById(R.id.wxchat_list_item_state) != null)
				out.add(((TextView) row.findViewById(R.id.wxchat_list_item_state)).getText().toString());
		}
		return out;
	}

	/** Server calls may take longer than one settle on a busy machine. */
	private static void waitFor(java.util.function.BooleanSupplier done) {
		for (int i = 0; i < 10 && !done.getAsBoolean(); i++) AppDriver.settle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void wechatAccountsPageFilterAndOrder() throws Exception {
		MainActivity main = start(null, null);
		WifiApi.inviteAsync("WX", r -> { }); // an invite earns 20 beans: the server counts accounts costing no more as followed
		AppDriver.settle();
		View tab = earnTab(main);
		ListView list = (ListView) tab.findViewById(R.id.wxchat_list_listview);
		assertEquals(10, states(list).size()); // first page of 12
		assertEquals(1, list.getFooterViewsCount());
		list.performItemClick(list.getAdapter().getView(10, null, list), 10, 0); // the footer's row opens no account
		View more = list.getAdapter().getView(10, null, list);
		AppDriver.server().stop(); // "more" fails once: the footer can be tapped again
		try {
			more.performClick();
			waitFor(() -> more.isClickable());
		} finally {
			AppDriver.server().start();
		}
		assertTrue(more.isClickable());
		more.performClick();
		waitFor(() -> states(list).size() > 10);
		List<String> all = states(list);
		assertEquals(12, all.size());
		assertEquals(0, list.getFooterViewsCount());
		int notFollowed = all.lastIndexOf("未关注") + 1;
		assertTrue(all.contains("已关注") && notFollowed > 0);
		assertEquals(notFollowed, all.indexOf("已关注")); // not followed first, then followed
		tab.findViewById(R.id.cbNoAttention).performClick();
		AppDriver.settle();
		List<String> filtered = states(list);
		assertEquals(notFollowed, filtered.size());
		assertTrue(!filtered.contains("已关注"));
	}

	@Test
	public void accountDetailRulesAndFollow() {
		MainActivity main = start(null, null);
		ListView list = (ListView) earnTab(main).findViewById(R.id.wxchat_list_listview);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		WeiChatDetailAcvtivity detail = AppDriver.started(main);
		String name = text(detail, R.id.tvWeichatName);
		assertTrue(text(detail, R.id.tvWeichatScore).contains("盟豆"));

		// reward rules: 30% on the first day, 10% on each middle day, the rest on the last day
		detail.findViewById(R.id.tvWeichatScore).performClick();
		RewardRuleActivity rules = AppDriver.started(detail);
		ListView rows = (ListView) rules.findViewById(R.id.lvRewardRule);
		int days = Integer.parseInt(detail.getIntent().getStringExtra("followday"));
		int score = Integer.parseInt(detail.getIntent().getStringExtra("score"));
		assertEquals(days + 1, rows.getAdapter().getCount());
		int sum = 0;
		for (int i = 1; i <= days; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			sum += Integer.parseInt(((TextView) row.findViewById(R.id.tvRewardScore)).getText().toString().replaceAll("\\D", ""));
		}
		assertEquals(score, sum);

		// a visitor is asked to log in first
		detail.findViewById(R.id.btnWeichatAttention).performClick();
		((DialogPwdin) ShadowDialog.getLatestDialog()).leftButton.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// a member gets the steps and copies the account id
		MainActivity member = start(registered(), "pw2468");
		list = (ListView) earnTab(member).findViewById(R.id.wxchat_list_listview);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		detail = AppDriver.started(member);
		detail.findViewById(R.id.btnWeichatAttention).performClick();
		AttentionMengdouActivity steps = AppDriver.started(detail);
		assertTrue(text(steps, R.id.tvAttentionStep1).contains(name));
		steps.findViewById(R.id.btnAttentionSend).performClick();
		ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(detail.getIntent().getStringExtra("id"), clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void offerWallDetailAndDownload() {
		MainActivity main = start(null, null);
		View tab = earnTab(main);
		main.findViewById(R.id.activity_dianle_list_top_bt_right).performClick();
		assertEquals(View.GONE, tab.getVisibility()); // the offer wall takes the WeChat list's place
		ListView offers = (ListView) main.findViewById(R.id.dianle_app_list_listview);
		waitFor(() -> offers.getAdapter() != null);
		assertEquals(4, offers.getAdapter().getCount());
		View first = offers.getAdapter().getView(0, null, offers);
		String name = ((TextView) first.findViewById(R.id.app_list_item_name)).getText().toString();
		offers.performItemClick(first, 0, 0);
		DianLeAppDetailActivity detail = AppDriver.started(main);
		assertEquals(name, text(detail, R.id.activity_dianle_detail_title_textView_appname));
		View tasks = detail.findViewById(R.id.activity_dianle_detail_leftview);
		View description = detail.findViewById(R.id.activity_dianle_detail_rightview);
		assertEquals(View.VISIBLE, tasks.getVisibility());
		detail.findViewById(R.id.activity_dianle_detail_bt_right).performClick();
		assertEquals(View.VISIBLE, description.getVisibility());
		assertEquals(View.GONE, tasks.getVisibility());

		detail.findViewById(R.id.activity_dianle_detail_downbutton).performClick();
		assertEquals(name, DevInit.DOWNLOADS.get(DevInit.DOWNLOADS.size() - 1));
	}

	@Test
	public void consumptionMallAndBeanShortage() throws Exception {
		MainActivity main = start(registered(), "pw2468");
		main.findViewById(R.id.functionview_top).performClick();
		Activity centre = AppDriver.started(main);
		centre.findViewById(R.id.tvScoreHoll).performClick();
		ConsumptionActivity mall = AppDriver.started(centre);
		WebView web = ((MyWebView) mall.findViewById(R.id.wv_consumption)).webView;
		mall.findViewById(R.id.radio_duiba).performClick();
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/duiba/mall.html?uid="));

		// the exchange page says the member lacks beans: back to the main screen's earn-beans tab
		Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
		Object r = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[] {receiver}, (p, m, a) -> null);
		JsResult result = (JsResult) JsResult.class.getConstructor(receiver).newInstance(r);
		shadowOf(web).getWebChromeClient().onJsAlert(web, "", "union bean shortage!", result);
		DialogPwdin dialog = DialogHelper.getInstance().cancelToastDialog;
		assertTrue(dialog.isShowing());
		assertTrue(find(dialog.getWindow().getDecorView(), "盟豆不足，去做任务赚盟豆吧！"));
		dialog.leftButton.performClick();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the main screen turns after 200 ms
		AppDriver.settle();
		assertTrue(mall.isFinishing());
		assertEquals(100, shadowOf(mall).getResultCode());
		assertEquals(View.VISIBLE, main.findViewById(R.id.activity_dianle_list_weichatlist).getVisibility());
	}
}
