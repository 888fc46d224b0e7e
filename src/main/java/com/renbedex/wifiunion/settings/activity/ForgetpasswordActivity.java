/*
 * Password-recovery screen. onCreate binds the phone, code and two password fields. It attaches a
 * back listener to an image view, a code-request listener to the verify button and a submit
 * listener to the find-password button. The four outcome runnables are created in the constructor,
 * so they exist before any listener can run. The 60-second CodeCountdownTimer locks the verify
 * button while it counts down, and onStop cancels and resets it.
 */
package com.renbedex.wifiunion.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.umeng.message.PushAgent;
import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.TopBar;
import com.renbedex.wifiunion.R;

/**
 *  找回密码
 */
public class ForgetpasswordActivity extends BaseSwipeBackActivity {
	private TopBar topBar;
	private ImageView button_back;
	EditText phoneText;
	EditText yanzhenEditText;
	CodeCountdownTimer time;//验证码计时器
	Button btnYanzhen;
	Button buttonFindpass;
	EditText passwordText;
	EditText passwordagainText;
	String vCode = "";
	String phoneNum = "";
	/**
	 * Created with the activity, so anything posted to it runs on that thread rather than on the
	 * caller's.
	 */
	Handler handler = new Handler();
	Intent intent;
	ImageView forget_passwrod_error;
	String password = "";
	Runnable findPassSuccess;
	Runnable findPassError;
	Runnable notRegeist;
	Runnable netError ;

	/**
	 * Each runnable receives this activity so it can reach the fields and views above.
	 */
	public ForgetpasswordActivity (){
		this.findPassSuccess= new FindPasswordSuccessTask(this);
		this.findPassError = new FindPasswordErrorTask(this);
		this.notRegeist = new NotRegisteredTask(this);
		this.netError = new NetErrorTask(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent =  getIntent();
		setContentView(R.layout.forgetpassword);
		topBar = (TopBar)findViewById(R.id.forgetpassword_main_top);
		topBar.leftButton.setImageResource(R.drawable.back);
		topBar.titleText.setText(getString(R.string.forget));

		// The back control is found by its own id in this layout, separate from topBar.leftButton,
		// which gets an image but no listener here.
		button_back=(ImageView) findViewById(R.id.studymain_iv_left);
		
		this.phoneText = (EditText)findViewById(R.id.forgetpassword_username);
		yanzhenEditText = (EditText) findViewById(R.id.forgetpassword_yanzhen);
		//关闭界面监听器
		button_back.setOnClickListener(new ForgetPasswordBackListener(this));
		this.time = new CodeCountdownTimer();
		this.btnYanzhen =(Button)findViewById(R.id.btn_yanzhen);
		this.btnYanzhen.setOnClickListener(new ForgetCodeListener(this));
		buttonFindpass = (Button) findViewById(R.id.forgetpassword_findpass);
		passwordText = (EditText) findViewById(R.id.forgetpassword_password);
		passwordagainText = (EditText) findViewById(R.id.forgetpassword_passwordagain);
		forget_passwrod_error=(ImageView) findViewById(R.id.forget_passwrod_error);
		buttonFindpass.setOnClickListener(new FindPasswordClickListener(this));
		PushAgent.getInstance(this).onAppStart();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 *  验证码计时器
	 */
	final class CodeCountdownTimer extends CountDownTimer{
		public CodeCountdownTimer(){
			// 60000 ms in 1000 ms steps; with 30500 ms left the label reads 30秒后重发 because of
			// integer division.
			super(60000, 1000);
		}
		@Override
		public final void onFinish() {
			if(btnYanzhen!=null){
				btnYanzhen.setText("获取验证");
				btnYanzhen.setTextColor(0xFF00CD00);
				btnYanzhen.setClickable(true);
			}
		}
		@Override
		public final void onTick(final long millisUntilFinished) {
			if(btnYanzhen!=null){
				
				// Disabled again on every tick, which keeps the button locked for the whole
				// countdown even if something re-enables it in between.
				btnYanzhen.setClickable(false);
				btnYanzhen.setTextColor(0xFFE8E8E8);
				btnYanzhen.setText((millisUntilFinished / 1000)+"秒后重发");
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Stopping the timer keeps ticks from updating the button after the screen stops. cancel()
		// skips onFinish, so it is called here to re-enable the button.
		if (time != null) {
			time.cancel();
			time.onFinish();
		}
	}
}
