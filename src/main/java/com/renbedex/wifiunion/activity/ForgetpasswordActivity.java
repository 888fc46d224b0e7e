/*
 * Password recovery screen with fields for phone number, verification code, new password and its
 * repeat, plus buttons to send the code and to submit. Listener classes in the package receive
 * this activity, as do the countdown timer and the four result tasks held in fields. onStop
 * cancels the countdown, and onCreate ends by reporting the app start to the push agent.
 */
package com.renbedex.wifiunion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.umeng.message.PushAgent;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.view.TopBar;

public class ForgetpasswordActivity extends Activity{

	private TopBar topBar;
	
	Intent intent;

	Button btnYanzhen, buttonFindpass;
	
	VerifyCountDownTimer time;
	
	EditText phoneText, yanzhenEditText, passwordText, passwordagainText;
	
	ImageView forget_passwrod_error;
	
	/**
	 * vCode, phoneNum and password start empty, not null.
	 */
	String vCode="";
	String phoneNum="";
	
	Handler handler = new Handler();
	
	private ImageView button_back;
	String password="";
	
	/**
	 * Field initializers run before onCreate, so these tasks hold the activity before any of its
	 * views are looked up.
	 */
	Runnable findPassSuccess = new FindPassSuccessTask(this);
	
	Runnable findPassError=new FindPassErrorTask(this);
	
	Runnable notRegeist = new NotRegisteredTask(this);
	
	Runnable netError = new NetErrorTask(this);

	public void finish()
	{
		super.finish();
		overridePendingTransition(2130968576, 2130968577);		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		setContentView(2130903083);

		topBar = (TopBar) findViewById(R.id.forgetTopBar);
		topBar.leftButton.setImageResource(2130837528);
		topBar.titleText.setText(getString(2131165310));


		button_back = (ImageView) findViewById(R.id.forget_back);
		
		phoneText = (EditText) findViewById(R.id.forget_phone);
		
		yanzhenEditText = (EditText) findViewById(R.id.forget_edittext_yanzhen);
		
		button_back.setOnClickListener(new ForgetBackListener(this));		
		
		// The timer exists before the send-code listener that receives this activity is attached.
		time = new VerifyCountDownTimer(this);
		
		btnYanzhen = (Button) findViewById(R.id.forget_btn_yanzhenma);	
		btnYanzhen.setOnClickListener(new SendVerifyCodeListener(this));		
		
		buttonFindpass = (Button) findViewById(R.id.forget_btn_findpasswrod);
		
		passwordText = (EditText) findViewById(R.id.forget_password);
		
		passwordagainText= (EditText) findViewById(R.id.forget_passwordagain);
		
		forget_passwrod_error = (ImageView) findViewById(R.id.forget_passwrod_error);
		
		buttonFindpass.setOnClickListener(new FindPasswordListener(this));
		
  		PushAgent.getInstance(this).onAppStart();
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("onStart");
	}



	@Override
	protected void onStop() {
		super.onStop();
		// Stops the verification countdown whenever the screen is no longer visible; the null
		// check covers a timer that was never created.
		if(time!=null)
			time.cancel();
		
	}

		
}
