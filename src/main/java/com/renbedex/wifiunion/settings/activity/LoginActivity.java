/*
 * Runs the login screen: it restores the saved account name and password into the form, starts a
 * background login when the login button is pressed, and offers QQ and WeChat sign-in through
 * LoginHelper. Long-running steps report back through a LoginHandler bound to this activity.
 * doLogin posts message 1 to that handler and then hands a LoginTask to ExecutorHelper. The
 * progress dialog is created lazily, is shared by both paths, and is closed through
 * closeProgressDialog. onActivityResult takes the credentials returned by other screens, and
 * result code 99 also schedules a delayed handler message that carries the returned intent.
 */
package com.renbedex.wifiunion.settings.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;
import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.MyProgressDialog;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.base.weibo.WeiboTokenStore;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.executor.ExecutorHelper;
import com.renbedex.wifiunion.wxapi.LoginHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginActivity extends BaseSwipeBackActivity implements View.OnClickListener{
	private	TopBar topBar;
    private TextView for_tv;
    Button btn_login;
    private Button btn_login_registerButton;
    private ImageView btn_register;
    private ImageView btn_weibo;
    private ImageView btnWeixin;
    private View qqLoginBtn, weixinLoginBtn;
    
    /**
     * 新浪微博有用的
     */
    private Oauth2AccessToken mAccessToken;
    private WeiboAuth mWeiboAuth;
    private SsoHandler mSsoHandler;
    
    Intent intent;
    /**
     * Starts at -1; nothing in this class changes it.
     */
    int loginCode = -1;

    private RelativeLayout mainLayout;
    
    private IWXAPI weixinApi = null;
    
    /**
     * Created at construction, so its messages run on the main thread's looper and can safely
     * touch views.
     */
    Handler handler = new LoginHandler(this);
    
    /**
     * 关闭进度条
     */
    void closeProgressDialog() {
		if (proDialog != null) {
			proDialog.dismiss();
		}
	}

    /**
     * Writes the three keys that init reads back ("user_loginname" and "user_pass") to prefill the
     * form on the next visit.
     */
    void saveLoginName(String thirdPart, String loginName, String pass) {
        PreferenceUtil.putPreference("login_third_part", thirdPart);
        PreferenceUtil.putPreference("user_loginname", loginName);
        PreferenceUtil.putPreference("user_pass", pass);
    }
    
    /**
     * 进度圈对象
     */
    MyProgressDialog proDialog = null;
    
    /**
     * 登录runnable
     */
    Runnable loginrunable = new LoginRunnable(this);
    public CheckBox checkBox;
    ImageView showPwd;

	private void init()
	{
        intent = getIntent();
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        weixinApi = WXAPIFactory.createWXAPI(LoginActivity.this, "YOUR_WECHAT_APP_ID", true);
		weixinApi.registerApp("YOUR_WECHAT_APP_ID");

        mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "http://www.login-app.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // A stored Weibo token that is still valid is only logged through updateTokenView; it does
        // not skip the login form.
        mAccessToken = WeiboTokenStore.readAccessToken(this);

        if (mAccessToken.isSessionValid()) {
            updateTokenView(true);
        }

        mainLayout = (RelativeLayout)findViewById(R.id.login_main_layout);
		topBar=(TopBar)findViewById(R.id.login_main_top);
		topBar.leftButton.setImageResource(R.drawable.back);
        topBar.titleText.setText(getString(R.string.login));
        topBar.leftButton.setOnClickListener(new LoginBackListener(this));
		for_tv=(TextView)findViewById(R.id.login_forgetpassword);
		for_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        for_tv.setOnClickListener(new ForgetPasswordListener(this));
	
        
        btn_login=(Button)findViewById(R.id.login_loginbutton);
         loginUsername = (EditText) findViewById(R.id.login_username);
		 loginPassword = (EditText) findViewById(R.id.login_password);
		 checkBox = (CheckBox)findViewById(R.id.login_checkbox);
		 showPwd = (ImageView) findViewById(R.id.show_pwd);
		 String loginName = PreferenceUtil.getPreference("user_loginname");
		 String pass = PreferenceUtil.getPreference("user_pass");

		loginUsername.setText(loginName);
		// Puts the cursor after the restored name; this needs getPreference to return a non-null
		// string.
		loginUsername.setSelection(loginName.length());
		loginPassword.setText(pass);
		// When the saved name is empty, focus moves to the password field.
		if(PreferenceUtil.isEmpty(loginName)){//账号为空，请求焦点
			loginPassword.requestFocus();
		}

		 showPwd.setOnClickListener(new ShowPwdListener(this));
		btn_login.setOnClickListener(new LoginClickListener(this));
		btn_login_registerButton = (Button) findViewById(R.id.login_registerButton);
		btn_login_registerButton.setOnClickListener(new RegisterClickListener(this));
	}
    boolean isChecked = false;
    Boolean show=true;
    /**
     * The locals of the same names in onActivityResult hide these fields, so that method leaves
     * them unchanged.
     */
    String username = "",password ="";
    EditText loginUsername;
    EditText loginPassword;

    final void doLogin(String thirdPart, String loginName, String pass){
			// An empty login name makes this a no-op: no handler message and no task.
			if(!TextUtils.isEmpty(loginName)){
				// The checkbox state is copied into isChecked on the UI thread before the
				// background task starts, so the task can read a fixed value.
				if (checkBox.isChecked()){
					isChecked =true;
				}else{
					isChecked =false;
				}
				// Message 1 is queued before the task is submitted, so the handler sees it ahead
				// of any result the task posts.
				handler.sendEmptyMessage(1);
				ExecutorHelper.executeTask(new LoginTask(this, thirdPart, loginName, pass));
			}
	}
    @Override
    public void onClick(View view) {
        // Matched by view identity against the two buttons wired up in onCreate, after init.
        if(view == qqLoginBtn){
            LoginHelper.loginQq(new QqLoginListener(this));
        }else if (view == weixinLoginBtn){
            LoginHelper.loginWeixin(new WeixinLoginListener(this));
        }
    }

    final void showProgressDialog(){
		// Does nothing once the activity is finishing, so the dialog never tries to attach to a
		// window that is going away.
		if (!isFinishing()) {
			if (proDialog == null) {
				proDialog = new MyProgressDialog(LoginActivity.this);
				// Not cancelable, so the user cannot dismiss it while the login is running.
				proDialog.setCancelable(false);
			}
   			proDialog.show();
			// The text is set on every show, so a reused dialog always shows the login message.
			proDialog.loadingDialogText.setText("正在登录，请稍候...");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
		init();
		PushAgent.getInstance(this).onAppStart();
        qqLoginBtn = findViewById(R.id.qq_btn);
        qqLoginBtn.setOnClickListener(this);
        weixinLoginBtn = findViewById(R.id.weixin_btn);
        weixinLoginBtn.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
    
     private void updateTokenView(boolean hasExisted) {
        // Expiry is the token's expires time, formatted in local time as yyyy/MM/dd HH:mm:ss.
        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(mAccessToken.getExpiresTime()));
        String format = getString(R.string.weibosdk_demo_token_to_string_format_1);
        // the token itself is masked so that it never ends up in the log
        String message = String.format(format, "******", date);
        if (hasExisted) {
            message = getString(R.string.weibosdk_demo_token_has_existed) + "\n" + message;
        }
        // Uses an empty tag at error level; the output is only the status message.
        Log.e("", message);
    }

     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
         // Code 98 fills the form only when both username and password are non-empty, then leaves
         // the cursor at the end of the password field.
         if (resultCode == 98){
             String username = data.getStringExtra("username");
             String password = data.getStringExtra("password");
             if (username != null && !username.equals("") && password != null && !password.equals("")) {
                 loginUsername.setText(username);

                 loginPassword.setText(password);
                 loginPassword.setSelection(password.length());
                 loginPassword.requestFocus();
             }
         }else if(resultCode == 99){
             String username = data.getStringExtra("username");
             String password = data.getStringExtra("password");
             if (username != null && !username.equals("")) {
                 loginUsername.setText(username);
                 loginUsername.setSelection(username.length());
             }
             if(!TextUtils.isEmpty(password)) {
                 loginPassword.setText(password);
             }
             showProgressDialog();
             Message msg = Message.obtain();
             msg.what = 2004;
             msg.obj = data;
             handler.sendMessageDelayed(msg, 2000);
         }
     }

}
