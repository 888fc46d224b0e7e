/*
 * Registration screen that doubles as account binding. When the current member's username starts
 * with "weixin" or "qq", the title and button use the bind strings; otherwise they use the
 * register strings. The constructor builds the result runnable and the BindMemberHandler before
 * onCreate runs. onCreate binds the phone, code and password fields and wires the back, register
 * and verify-code listeners. A 60-second CodeCountdownTimer locks the verify button and shows the
 * seconds left, and onStop cancels it and restores the button.
 */
package com.renbedex.wifiunion.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.renbedex.RenbedexApplication;
import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.TopBar;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;

/**
 * 绑定WIFI 联盟帐号
 */
 public class BindMemberActivity extends BaseSwipeBackActivity {

	

	/**
	 * 获取手机号码
	 */
	public String getNativePhoneNumber() {
		// Reads the line number through the telephony manager held by the application; on Android
		// this can be null or empty when the SIM does not expose it.
		return RenbedexApplication.telephonyManager.getLine1Number();
	}
	
	private Intent intent;
	
	private TopBar topBar;
	EditText register_username;
	Button registernow;
	CodeCountdownTimer time;//验证码计时器	
	Button btnYanzhen;
	private ImageView errortextImg;

	EditText yanzhenEditText;
	private LinearLayout layoutYZM;
	String vCode;//验证码
	/**
	 * Message codes that tell the code-request outcomes apart, with 2004 meaning the number is
	 * already registered.
	 */
	private final int get_sms__regist_validate_success = 2001;
	private final int get_sms__regist_validate_failure = 2002;
	private final int get_sms__regist_validate_error = 2003;
	private final int get_sms__regist_alreayd = 2004;//该手机号已经注册
	int bindMemberCode = -1;
	EditText passwordText;
	private TextView register_ann;
	String username = "";
	private boolean isWeixinOrQQlogin;// 是否是用户微信或者QQ登陆
	
	Runnable bindMemberRunable;

	Handler handler;
	
	/**
	 * Built in the constructor so both exist before onCreate; each receives this activity so it
	 * can reach its fields and views.
	 */
	public BindMemberActivity(){
		bindMemberRunable = new BindMemberResultRunnable(this);
		handler = new BindMemberHandler(this);
	}
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_register);
		intent = getIntent();
		topBar = (TopBar) findViewById(R.id.personal_register_main_top);
		topBar.leftButton.setImageResource(R.drawable.back);
		registernow = (Button) findViewById(R.id.button_registernow);		
		// True only with a logged-in member whose username has a weixin or qq prefix; a null
		// currentMember means plain registration.
		isWeixinOrQQlogin = AppConfig.currentMember != null && (AppConfig.currentMember.getUsername().startsWith("weixin") || AppConfig.currentMember.getUsername().startsWith("qq"));
		
		if (!isWeixinOrQQlogin) {
			topBar.titleText.setText(getString(R.string.register));
			registernow.setText(getString(R.string.registernow));
		}else{
			topBar.titleText.setText(getString(R.string.bind_wifiunion));
			registernow.setText(getString(R.string.bindnow));
		}
		
		this.register_username = (EditText) findViewById(R.id.register_username);
		register_ann = (TextView) findViewById(R.id.register_ann_textview);
		register_ann.setMovementMethod(LinkMovementMethod.getInstance());
		Spanned sp = Html
				.fromHtml("注册即视为同意<a href=\"http://api.host.example/portal/argment.html\">《WiFi联盟用户服务协议》</a>，系统将同步为您创建wifi联盟帐号");
		register_ann.setText(sp);
		// The LinkMovementMethod set above is what makes the agreement anchor in the HTML
		// tappable, but the notice itself starts hidden.
		register_ann.setVisibility(View.GONE);

		new FeedbackAgent(this);

		topBar.leftButton.setOnClickListener(new BindMemberBackListener(this));
		
		// 输入密码
		this.passwordText = (EditText) findViewById(R.id.login_password);
		passwordText.setText("");
		// The password field starts empty and hidden; the extras below may still fill it even
		// though it stays hidden.
		passwordText.setVisibility(View.GONE);

		registernow.setOnClickListener(new BindMemberRegisterListener(this));
		yanzhenEditText = (EditText) findViewById(R.id.personal_register_yanzhen);
		time = new CodeCountdownTimer();
		btnYanzhen = (Button) findViewById(R.id.personal_register_yanzhen_btn);
		btnYanzhen.setOnClickListener(new BindMemberVerifyListener(this));
		PushAgent.getInstance(this).onAppStart();
		String phoneStr = intent.getStringExtra("register_username");
		String pwdStr = intent.getStringExtra("register_pwd");
		// Both extras must be non-empty for either to be applied; a phone number without a
		// password leaves both fields as they are.
		if (!TextUtils.isEmpty(phoneStr) && !TextUtils.isEmpty(pwdStr)) {
			register_username.setText(phoneStr);
			passwordText.setText(pwdStr);
		}

		layoutYZM = (LinearLayout) findViewById(R.id.layoutYZM);
	}

	/**
	 * 验证码计时器
	 */
	final class CodeCountdownTimer extends CountDownTimer {
		public CodeCountdownTimer() {
			// 60000 ms in total with a tick every 1000 ms. With 45000 ms left, onTick shows
			// 45秒后重发, since the milliseconds are divided by 1000 as integers.
			super(60000, 1000);
		}

		@Override
		public final void onFinish() {
			if (btnYanzhen != null) {
				btnYanzhen.setText("获取验证");
				btnYanzhen.setTextColor(0xFF00CD00);
				btnYanzhen.setClickable(true);
			}
		}

		@Override
		public final void onTick(final long millisUntilFinished) {
			if (btnYanzhen != null) {
				btnYanzhen.setClickable(false);
				btnYanzhen.setTextColor(0xFFE8E8E8);
				btnYanzhen.setText((millisUntilFinished / 1000) + "秒后重发");
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// cancel() does not call onFinish, so it is called here to make a button greyed out by
		// onTick clickable again.
		if (time != null) {
			time.cancel();
			time.onFinish();
		}
	}

}
