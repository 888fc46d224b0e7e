/*
 * Robolectric tests of the account screens: phone login, SMS registration, binding a weixin login
 * to a phone number, resetting a forgotten password, the third-party login buttons, the user
 * centre with its invite code and daily sign-in, profile editing with an avatar upload, and
 * logout. Most tests first create a phone member on the server through MemberApi, then drive the
 * screens by view id. They read outcomes from toasts, dialogs and AppConfig.currentMember. back()
 * passes a finished screen's result to its parent by hand, and opened() starts a screen again as a
 * person would.
 */
package com.renbedex.wifiunion.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.testing.AppDriver;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.api.MemberApi;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.startup.AppInitializer;
import com.renbedex.wifiunion.settings.activity.BindMemberActivity;
import com.renbedex.wifiunion.settings.activity.ForgetpasswordActivity;
import com.renbedex.wifiunion.settings.activity.LoginActivity;
import com.renbedex.wifiunion.settings.activity.UserInfoActivity;
import com.renbedex.wifiunion.settings.activity.UserInfoEditActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AccountTest
{
	@Before
	public void freshProcess()
	{
		AppDriver.freshProcess();
		// statics outlive Robolectric's per-test application: start as a new process would
		AppInitializer.loggedIn = false;
		AppConfig.currentMember = null;
		// The static main instance is cleared as well, so it does not point at an activity from an
		// earlier test.
		MainActivity._instance = null;
		PreferenceUtil.preferences = null;
	}

	private static void type(Activity a, int id, String text)
	{
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks a view, lets server calls finish, and returns the toast shown last. */
	private static String click(Activity a, int id)
	{
		// Toasts are reset first, so a null return means this click showed no toast at all (the
		// test with no installed app relies on this).
		ShadowToast.reset();
		a.findViewById(id).performClick();
		AppDriver.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Hands the result of a finished screen to the screen that started it. */
	private static void back(Activity child, Activity parent)
	{
		// The child must already be finishing. Its starting intent, result code and result data go
		// to the parent's receiveResult, and the settle lets any server calls the parent then
		// makes finish.
		assertTrue(child.isFinishing());
		Shadows.shadowOf(parent).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(),
				Shadows.shadowOf(child).getResultIntent());
		AppDriver.settle();
	}

	/** The SMS text the replacement server "sent" to a number, as the person reads it on the phone. */
	private static String smsCode(String mobile) throws Exception
	{
		// The host comes from the stub.bind system property and defaults to 127.0.0.1.
		URL url = new URL("http://" + System.getProperty("stub.bind", "127.0.0.1") + "/stub/sms?mobile=" + mobile);
		try (InputStream in = url.openStream())
		{
			// The first run of four digits in the reply is taken as the code; the test fails if
			// the reply has none.
			Matcher m = Pattern.compile("(\\d{4})").matcher(new String(in.readAllBytes(), "UTF-8"));
			assertTrue("an SMS was sent to " + mobile, m.find());
			return m.group(1);
		}
	}

	/** A phone member made on the server through the app's API (SMS check, then register). */
	private static void phoneMember(String mobile, String password)
	{
		// Validates the app's own random code for the number with flag 1, then registers; both
		// must return 0.
		assertEquals(0, MemberApi.validateRegisterSms(mobile, PreferenceUtil.getRandomCode(mobile), 1));
		assertEquals(0, MemberApi.register(mobile, password));
	}

	private static String menuName(MainActivity main)
	{
		return ((TextView) main.functionView.findViewById(R.id.functiongview_person_login)).getText().toString();
	}

	private static LoginActivity openLogin(MainActivity main)
	{
		main.functionView.findViewById(R.id.functionview_top).performClick();
		return AppDriver.started(main);
	}

	/** The person opens a screen again (e.g. from the side menu) after the first one closed. */
	private static Activity opened(Activity from, Class<?> type)
	{
		// Returns the starting activity rather than the new screen, so
		// AppDriver.started(opened(...)) picks the new screen up from it.
		from.startActivity(new Intent(from, type));
		return from;
	}

	/** A member logged in (through the API), then the user centre opened from the side menu's header. */
	private static UserInfoActivity userCentre(MainActivity main, String third, String name, String password)
	{
		// Logs in through the API and writes the login preferences. third is "" for a phone
		// member. showLoginStatu refreshes the side menu's header, so the click on
		// functionview_top opens the user centre; for a visitor, openLogin's click on the same
		// view opens the login screen.
		assertEquals(0, MemberApi.login(third, name, password, 0));
		PreferenceUtil.putPreference("login_third_part", third);
		PreferenceUtil.putPreference("user_loginname", name);
		main.functionView.showLoginStatu();
		main.functionView.findViewById(R.id.functionview_top).performClick();
		return AppDriver.started(main);
	}

	@Test
	public void loginWithPhoneAndPassword()
	{
		MainActivity main = AppDriver.startMain();
		phoneMember("13755500001", "secret1");
		// Creating a phone member does not log it in, so the visitor from the start is still
		// current.
		assertTrue("the start logs in a visitor", AppConfig.currentMember.getUsername().startsWith("yk_"));
		LoginActivity login = openLogin(main);
		// An empty name, then an empty password, then a wrong password are each refused with a
		// toast, and the screen stays open.
		type(login, R.id.login_username, "");
		assertEquals(login.getString(R.string.input_correct_username), click(login, R.id.login_loginbutton));
		type(login, R.id.login_username, "13755500001");
		type(login, R.id.login_password, "");
		assertEquals(login.getString(R.string.input_correct_passwd), click(login, R.id.login_loginbutton));
		type(login, R.id.login_password, "wrong99");
		assertEquals("登录失败，用户名或密码错误", click(login, R.id.login_loginbutton));
		assertFalse(login.isFinishing());
		type(login, R.id.login_password, "secret1");
		assertEquals("登录成功", click(login, R.id.login_loginbutton));
		// A successful login closes the screen with result code 2.
		assertEquals(2, Shadows.shadowOf(login).getResultCode());
		assertEquals("13755500001", AppConfig.currentMember.getUsername());
		// The menu shows 13755500001 masked as 137***001.
		assertEquals("137***001", menuName(main));
		// the login name is remembered for the next time the screen opens
		LoginActivity again = AppDriver.started(opened(main, LoginActivity.class));
		assertEquals("13755500001", text(again, R.id.login_username));
	}

	@Test
	public void registerWithSmsCodeThenLogsIn() throws Exception
	{
		MainActivity main = AppDriver.startMain();
		LoginActivity login = openLogin(main);
		type(login, R.id.login_username, "13755500002");
		type(login, R.id.login_password, "pass222");
		login.findViewById(R.id.login_registerButton).performClick();
		BindMemberActivity reg = AppDriver.started(login);
		assertEquals(reg.getString(R.string.register), ((TopBar) reg.findViewById(R.id.personal_register_main_top)).titleText.getText().toString());
		// The number typed on the login screen carries over to the register screen.
		assertEquals("13755500002", text(reg, R.id.register_username));
		assertEquals("短信验证码已发送，请注意查收！", click(reg, R.id.personal_register_yanzhen_btn));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// One second after the code is sent, the button shows the countdown.
		assertTrue("the 60 s timer runs", text(reg, R.id.personal_register_yanzhen_btn).endsWith("秒后重发"));
		// the screen is left: the countdown stops and a code can be asked for again on return
		new Instrumentation().callActivityOnStop(reg);
		// After onStop, the button shows its idle label again and can be clicked.
		assertEquals("获取验证", text(reg, R.id.personal_register_yanzhen_btn));
		assertTrue(reg.findViewById(R.id.personal_register_yanzhen_btn).isClickable());
		String code = smsCode("13755500002");
		type(reg, R.id.personal_register_yanzhen, "");
		assertEquals(reg.getString(R.string.get_vcode), click(reg, R.id.button_registernow));
		// The wrong code is chosen so it never equals the real one: "1111" when the real code is
		// "0000", and "0000" otherwise.
		type(reg, R.id.personal_register_yanzhen, code.equals("0000") ? "1111" : "0000");
		assertEquals(reg.getString(R.string.error_vcode), click(reg, R.id.button_registernow));
		type(reg, R.id.personal_register_yanzhen, code);
		assertEquals("绑定成功", click(reg, R.id.button_registernow));
		// back on the login screen, which logs in with the new number and password after two seconds
		back(reg, login);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		AppDriver.settle();
		assertTrue(login.isFinishing());
		assertEquals("13755500002", AppConfig.currentMember.getUsername());
		assertEquals("137***002", menuName(main));
		// a number that is registered gets no second code
		BindMemberActivity twice = AppDriver.started(opened(main, BindMemberActivity.class));
		type(twice, R.id.register_username, "13755500002");
		// A number that is already registered gets no new code.
		assertEquals("该用户已注册！", click(twice, R.id.personal_register_yanzhen_btn));
		type(twice, R.id.register_username, "12345");
		// "12345" is too short and fails the number check before any request is made.
		assertEquals(twice.getString(R.string.input_correct_username), click(twice, R.id.personal_register_yanzhen_btn));
	}

	@Test
	public void bindWeixinMemberToPhoneAsksForItsPassword() throws Exception
	{
		MainActivity main = AppDriver.startMain();
		phoneMember("13755500003", "phone33");
		// The member is a weixin login with an empty password, so the edit screen offers binding
		// to a phone number.
		UserInfoActivity centre = userCentre(main, "weixin", "wx-open-3", "");
		((TopBar) centre.findViewById(R.id.activity_userinfo_main_top)).rightButton.performClick();
		UserInfoEditActivity edit = AppDriver.started(centre);
		assertEquals(edit.getString(R.string.bind_wifiunion), text(edit, R.id.btnUserInfoBind));
		edit.findViewById(R.id.btnUserInfoBind).performClick();
		LoginActivity login = AppDriver.started(edit);
		login.findViewById(R.id.login_registerButton).performClick();
		BindMemberActivity bind = AppDriver.started(login);
		assertEquals(bind.getString(R.string.bind_wifiunion), ((TopBar) bind.findViewById(R.id.personal_register_main_top)).titleText.getText().toString());
		type(bind, R.id.register_username, "13755500003");
		click(bind, R.id.personal_register_yanzhen_btn);
		type(bind, R.id.personal_register_yanzhen, smsCode("13755500003"));
		// The password field stays hidden until the server reports that the number already has an
		// account.
		assertEquals(View.GONE, bind.findViewById(R.id.login_password).getVisibility());
		click(bind, R.id.button_registernow);
		// the number has an account: the login dialog asks for its password
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.mydialog_left_button).performClick();
		assertEquals(View.VISIBLE, bind.findViewById(R.id.login_password).getVisibility());
		type(bind, R.id.login_password, "phone33");
		assertEquals("绑定成功", click(bind, R.id.button_registernow));
		back(bind, login);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		AppDriver.settle();
		assertEquals("13755500003", AppConfig.currentMember.getUsername());
		// After the bind, the current member is the phone account, now carrying the weixin id.
		assertEquals("wx-open-3", AppConfig.currentMember.getWeixin());
	}

	@Test
	public void forgottenPasswordIsSetAnewBySms() throws Exception
	{
		MainActivity main = AppDriver.startMain();
		phoneMember("13755500004", "oldpass");
		LoginActivity login = openLogin(main);
		login.findViewById(R.id.login_forgetpassword).performClick();
		ForgetpasswordActivity forget = AppDriver.started(login);
		type(forget, R.id.forgetpassword_username, "13755500099");
		// An unregistered number gets no code and a toast instead.
		assertEquals("该手机号尚未注册", click(forget, R.id.btn_yanzhen));
		type(forget, R.id.forgetpassword_username, "13755500004");
		assertEquals("短信验证码已发送，请注意查收！", click(forget, R.id.btn_yanzhen));
		String code = smsCode("13755500004");
		type(forget, R.id.forgetpassword_yanzhen, code.equals("0000") ? "1111" : "0000");
		type(forget, R.id.forgetpassword_password, "newpass");
		type(forget, R.id.forgetpassword_passwordagain, "newpass");
		// The checks run in this order: a wrong code, then mismatched passwords, then success.
		assertEquals(forget.getString(R.string.error_vcode), click(forget, R.id.forgetpassword_findpass));
		type(forget, R.id.forgetpassword_yanzhen, code);
		type(forget, R.id.forgetpassword_passwordagain, "other1");
		assertEquals("两次输入的密码不一致", click(forget, R.id.forgetpassword_findpass));
		type(forget, R.id.forgetpassword_passwordagain, "newpass");
		assertEquals("密码修改成功，请登录", click(forget, R.id.forgetpassword_findpass));
		back(forget, login);
		// The login screen comes back filled with the number and the new password.
		assertEquals("13755500004", text(login, R.id.login_username));
		assertEquals("newpass", text(login, R.id.login_password));
		// The old password is now refused with 1, and the new one logs in with 0.
		assertEquals(1, MemberApi.login("", "13755500004", "oldpass", 0));
		assertEquals(0, MemberApi.login("", "13755500004", "newpass", 0));
	}

	@Test
	public void weixinAndQqLoginThroughTheStandIns()
	{
		MainActivity main = AppDriver.startMain();
		String visitor = AppConfig.currentMember.getUsername();
		LoginActivity login = openLogin(main);
		// With neither app installed, each button only shows an install prompt.
		assertEquals("请先安装微信！", click(login, R.id.weixin_btn));
		assertEquals("请先安装QQ！", click(login, R.id.qq_btn));
		// with QQ on the phone, its sign-in answers "cancelled": the app stays with the visitor
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
		// Once the package is installed, the button shows no toast; the sign-in is cancelled, so
		// the screen stays open and the visitor stays.
		assertNull(click(login, R.id.qq_btn));
		assertFalse(login.isFinishing());
		assertEquals(visitor, AppConfig.currentMember.getUsername());
	}

	@Test
	public void userCentreShowsMemberAndSignsInOnceADay()
	{
		MainActivity main = AppDriver.startMain();
		phoneMember("13755500005", "pass555");
		UserInfoActivity centre = userCentre(main, "", "13755500005", "pass555");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The centre masks the number with four stars (137****005), unlike the side menu's three.
		assertEquals("137****005", text(centre, R.id.tvUserName));
		assertEquals("0", text(centre, R.id.tvUserScore));
		// The invite code is "GZH" followed by the member's user id. Clicking it copies the code
		// and toasts it.
		String invite = "GZH" + AppConfig.currentMember.getUserid();
		assertEquals(invite, text(centre, R.id.tvWchatInvite));
		assertEquals(invite + "已复制", click(centre, R.id.tvWchatInvite));
		ClipboardManager clip = (ClipboardManager) centre.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(invite, clip.getPrimaryClip().getItemAt(0).getText().toString());
		click(centre, R.id.btnSign);
		// Signing in shows "+5盟豆" and disables the button. After one second, the score label reads
		// 5.
		assertEquals("+5盟豆", text(centre, R.id.top_function_bottom_center_text));
		assertFalse(centre.findViewById(R.id.btnSign).isEnabled());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("5", text(centre, R.id.tvUserScore));
		// signing in again the same day (the centre opened anew) is refused by the server
		UserInfoActivity again = AppDriver.started(opened(main, UserInfoActivity.class));
		assertEquals("今天已经签到过了，明天再来吧", click(again, R.id.btnSign));
		// Logging in again reloads the member from the server, which shows that the five beans
		// were counted only once.
		assertEquals(0, MemberApi.login("", "13755500005", "pass555", 0));
		assertEquals(5, AppConfig.currentMember.getScore());
		// links of the centre
		centre.findViewById(R.id.tvGetScore).performClick();
		// Only the simple class name after the last dot is compared.
		assertEquals("GetSorceActivity", Shadows.shadowOf(centre).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
		centre.findViewById(R.id.tvMyMsg).performClick();
		assertEquals("MymsgActivity", Shadows.shadowOf(centre).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
	}

	@Test
	public void editProfileSexAgeAndAvatarAreSaved() throws Exception
	{
		MainActivity main = AppDriver.startMain();
		phoneMember("13755500006", "pass666");
		UserInfoActivity centre = userCentre(main, "", "13755500006", "pass666");
		((TopBar) centre.findViewById(R.id.activity_userinfo_main_top)).rightButton.performClick();
		UserInfoEditActivity edit = AppDriver.started(centre);
		// sex: the list dialog
		edit.findViewById(R.id.layoutSex).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_list);
		// Item 1 of the list dialog sets the sex to female.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals(edit.getString(R.string.user_info_female), text(edit, R.id.tvUserInfoSex));
		// age: the date wheels, confirmed
		edit.findViewById(R.id.layoutAge).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((ui.WheelView) picker.findViewById(R.id.year)).setCurrentItem(1990 - 1949);
		((ui.WheelView) picker.findViewById(R.id.month)).setCurrentItem(4);
		((ui.WheelView) picker.findViewById(R.id.day)).setCurrentItem(8);
		picker.findViewById(R.id.rightButtonForDatePicker).performClick();
		assertEquals("1990-05-09", text(edit, R.id.tvUserInfoAge));
		assertFalse(picker.isShowing());
		// avatar: album, then the cropper writes its 50x50 picture, then the upload
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		edit.findViewById(R.id.layoutIcon).performClick();
		View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ArrayList<View> found = new ArrayList<View>();
		popup.findViewsWithText(found, "相册", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		// Choosing the album starts ACTION_PICK. Answering it with a file URI makes the screen
		// start a crop intent whose "output" extra names the target file.
		Intent pick = Shadows.shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Shadows.shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/me.png")));
		Intent crop = Shadows.shadowOf(edit).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		File out = new File(((Uri) crop.getParcelableExtra("output")).getPath());
		try (FileOutputStream os = new FileOutputStream(out))
		{
			// The test writes a 50x50 PNG into the crop output file and then returns RESULT_OK
			// with no data, so the app reads the picture from that file.
			Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		ShadowToast.reset();
		Shadows.shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
		AppDriver.settle();
		assertEquals("头像上传成功！", ShadowToast.getTextOfLatestToast());
		// leaving with changes asks, and "upload" saves them on the server
		// (back ends in the activity's finish(); Robolectric's onBackPressed would skip that override)
		edit.finish();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		// Leaving with changes asks first; the dialog's left button is the upload choice.
		assertEquals("上传", ((TextView) ask.findViewById(R.id.mydialog_left_button)).getText().toString());
		ask.findViewById(R.id.mydialog_left_button).performClick();
		AppDriver.settle();
		assertTrue(edit.isFinishing());
		// Logging in again reloads unionInfo from the server. Its sex, age and iconUrl must match
		// what was edited, and the icon URL must include the user id.
		assertEquals(0, MemberApi.login("", "13755500006", "pass666", 0));
		JSONObject info = new JSONObject(AppConfig.currentMember.getUnionInfo());
		assertEquals(edit.getString(R.string.user_info_female), info.getString("sex"));
		assertEquals("1990-05-09", info.getString("age"));
		assertTrue(info.getString("iconUrl").startsWith("http://api.hotspot-service.example/files/u" + AppConfig.currentMember.getUserid()));
	}

	@Test
	public void logoutReturnsToTheVisitor()
	{
		MainActivity main = AppDriver.startMain();
		phoneMember("13755500007", "pass777");
		String visitor = AppConfig.currentMember.getUsername();
		UserInfoActivity centre = userCentre(main, "", "13755500007", "pass777");
		((TopBar) centre.findViewById(R.id.activity_userinfo_main_top)).rightButton.performClick();
		UserInfoEditActivity edit = AppDriver.started(centre);
		edit.findViewById(R.id.btnUserInfoLoginOut).performClick();
		AppDriver.settle();
		assertTrue(edit.isFinishing());
		// Logout brings back the visitor saved before the member logged in and clears the saved
		// login name.
		assertEquals(visitor, AppConfig.currentMember.getUsername());
		assertEquals("", PreferenceUtil.getPreference("user_loginname"));
		// back in the user centre and then in the side menu, which shows the login prompt again
		((TopBar) centre.findViewById(R.id.activity_userinfo_main_top)).leftButton.performClick();
		// The user centre closes, and its result goes back to the main screen, whose menu shows
		// the login prompt again.
		back(centre, main);
		assertEquals("登 录即享免费上网", menuName(main));
	}
}
