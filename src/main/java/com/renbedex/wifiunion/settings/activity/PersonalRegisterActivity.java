/*
 * Registration and phone-binding screen. onCreate builds the top bar, the agreement line with its
 * link, and the username and password fields, which are filled from the "register_username" and
 * "register_pwd" extras when both are present. The verification button starts the 60-second
 * ValidateCodeTimer once a phone number is entered. isWeixinOrQQlogin, true for a member whose
 * username starts with "weixin" or "qq", chooses how the register button checks its input and how
 * regeistRunable reads registCode. regeistRunable turns that code into navigation or a toast, and
 * handler recomputes the flag on any message.
 */
package com.renbedex.wifiunion.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.renbedex.RenbedexApplication;
import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.TopBar;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;

public class PersonalRegisterActivity extends BaseSwipeBackActivity {
	private ImageView errortextImg;
	private TopBar topBar;
	EditText register_username, passwordText;
	Button registernow;
	Intent intent;
	private TextView register_ann;
	/**
	 * Codes 2001 to 2004 are compared against registCode in regeistRunable's switch.
	 */
	private final int get_sms__regist_validate_success = 2001;// 验证码发送成功
	private final int get_sms__regist_validate_failure = 2002;// 验证码发送失败
	private final int get_sms__regist_validate_error = 2003;// 验证码错误
	private final int get_sms__regist_alreayd = 2004;// 已有注册
	/**
	 * -1 until a result arrives; regeistRunable shows the "try again later" toast for it.
	 */
	int registCode = -1;
	private int bindMemberCode = -1;
	EditText yanzhenEditText;
	String vCode;
	Button btnYanzhen;
	ValidateCodeTimer time;

	/**
	 * Returns the SIM line number reported by the application's shared TelephonyManager.
	 */
	public String getNativePhoneNumber() {
		return RenbedexApplication.telephonyManager.getLine1Number();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_register);
		intent = getIntent();
		topBar = (TopBar) findViewById(R.id.personal_register_main_top);
		topBar.leftButton.setImageResource(R.drawable.back);
		registernow = (Button) findViewById(R.id.button_registernow);
		// The member is checked for null first; after that the member's username must be non-null
		// for startsWith.
		isWeixinOrQQlogin = AppConfig.currentMember != null && (AppConfig.currentMember.getUsername().startsWith("weixin") || AppConfig.currentMember.getUsername().startsWith("qq"));
		topBar.titleText.setText(getString(R.string.register));
		registernow.setText(getString(R.string.registernow));
		register_username = (EditText) findViewById(R.id.register_username);
		register_ann = (TextView) findViewById(R.id.register_ann_textview);
		// LinkMovementMethod is needed for the link in the HTML text below to respond to taps.
		register_ann.setMovementMethod(LinkMovementMethod.getInstance());
		String str = "注册即视为同意<a href=\"http://service.example/agreement.html\">《WiFi联盟用户服务协议》</a>，系统将同步为您创建wifi联盟帐号";
		Spanned spanned = Html.fromHtml(str);
		register_ann.setText(spanned);
		new FeedbackAgent(this);
		topBar.leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		passwordText = (EditText) findViewById(R.id.login_password);
		registernow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isWeixinOrQQlogin) {
					// matches needs the whole text to fit: M or m followed by exactly 11 digits,
					// so "M12345678901" passes and "12345678901" fails.
					if (!register_username.getText().toString().matches("(M|m)(\\d{11})")) {
						Toast.makeText(PersonalRegisterActivity.this, "用户名无效", Toast.LENGTH_SHORT).show();
					}
				} else if (TextUtils.isEmpty(register_username.getText().toString().trim())) {
					Toast.makeText(PersonalRegisterActivity.this, "请填写手机号码!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		yanzhenEditText = (EditText) findViewById(R.id.personal_register_yanzhen);
		// One timer is made here and reused; each start runs a new 60-second countdown.
		time = new ValidateCodeTimer();
		btnYanzhen = (Button) findViewById(R.id.personal_register_yanzhen_btn);
		btnYanzhen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 要接收验证码的手机号码为空时不开始倒计时
				if (TextUtils.isEmpty(register_username.getText().toString().trim())) {
					Toast.makeText(PersonalRegisterActivity.this, "请填写手机号码!", Toast.LENGTH_SHORT).show();
				} else {
					time.start();
				}

			}
		});
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		String userName = intent.getStringExtra("register_username");
		String pwd = intent.getStringExtra("register_pwd");
		if (!(TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd))) {
			register_username.setText(userName);
			passwordText.setText(pwd);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// cancel does not call onFinish, so it is called here to restore the button's text, colour
		// and clickability.
		if (time != null) {
			time.cancel();
			time.onFinish();
		}
	}

	final class ValidateCodeTimer extends CountDownTimer {
		public ValidateCodeTimer() {
			// 60000 ms in total with a tick every 1000 ms.
			super(60000, 1000);
		}

		@Override
		public final void onFinish() {
			if (btnYanzhen != null) {
				btnYanzhen.setText("获取验证");
				// ARGB colour value for the re-enabled button text.
				btnYanzhen.setTextColor(0xFF00CD00);
				btnYanzhen.setClickable(true);
			}
		}

		@Override
		public final void onTick(long millisUntilFinished) {
			if (btnYanzhen != null) {
				btnYanzhen.setClickable(false);
				btnYanzhen.setTextColor(0xFFE8E8E8);
				// Whole seconds left by integer division: 42500 ms shows "42秒后重发".
				btnYanzhen.setText((millisUntilFinished / 1000) + "秒后重发");
			}
		}
	}

	String username = "";
	boolean isWeixinOrQQlogin = false;
	Runnable regeistRunable = new Runnable() {
		@Override
		public void run() {
			// Binding flow: sets member type 9 whatever the result; code 1 also stores the typed
			// username, opens PersonalLoginActivity with "isloginBindPhone" and finishes. Both
			// branches need a logged-in member.
			if (isWeixinOrQQlogin) {
				AppConfig.currentMember.setMemberType(9);
				if (registCode == 1) {
					AppConfig.currentMember.setUsername(register_username.getText().toString());
					Intent loginIntent = new Intent();
					loginIntent.setClass(PersonalRegisterActivity.this, PersonalLoginActivity.class);
					loginIntent.putExtra("isloginBindPhone", true);
					startActivity(loginIntent);
					finish();
				}
				Toast.makeText(PersonalRegisterActivity.this, (registCode == 1) ? "绑定成功" : "绑定失败", Toast.LENGTH_SHORT).show();
			} else {
				switch (registCode) {
				case get_sms__regist_validate_success:// 验证码发送成功
					AppConfig.currentMember.setMemberType(9);
					// Taken from the launching intent's extra, not from the edited field.
					username = intent.getStringExtra("register_username");
					AppConfig.currentMember.setUsername(username);
					Intent in = new Intent();
					in.setClass(PersonalRegisterActivity.this, ValidateCodeRegistActivity.class);
					// ValidateCodeRegistActivity gets the typed phone and password under "phone"
					// and "pwd".
					in.putExtra("from", "register_validate");
					in.putExtra("phone", register_username.getText().toString());
					in.putExtra("pwd", passwordText.getText().toString());
					startActivity(in);
					break;
				case get_sms__regist_validate_failure:// 验证码发送失败
					Toast.makeText(PersonalRegisterActivity.this, "系统错误,验证码发送失败", Toast.LENGTH_SHORT).show();
					break;
				case get_sms__regist_validate_error:// 验证码错误
					Toast.makeText(PersonalRegisterActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
					break;
				case get_sms__regist_alreayd:// 已有注册
					Toast.makeText(PersonalRegisterActivity.this, "号码已经注册", Toast.LENGTH_SHORT).show();
					break;
				case -1:
					Toast.makeText(PersonalRegisterActivity.this, "提交数据不成功,请稍候再试", Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(PersonalRegisterActivity.this, "异常信息", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}

	};
	/**
	 * Created on the main thread; any message only recomputes the weixin/qq flag the same way
	 * onCreate does.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			isWeixinOrQQlogin = AppConfig.currentMember != null && (AppConfig.currentMember.getUsername().startsWith("weixin") || AppConfig.currentMember.getUsername().startsWith("qq"));
		}
	};
}
