/*
 * Shows the registration form: user name, password and verification code fields, plus an agreement
 * notice rendered as a tappable link. onCreate finds the views and attaches separate listener
 * classes to the back, send-code and register buttons, each constructed with this activity. A
 * RegisterTask runnable and a RegisterHandler are also bound to this activity at construction. A
 * ValidateCountDownTimer is built in onCreate and cancelled in onStop.
 */
package com.renbedex.wifiunion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.renbedex.RenbedexApplication;
import com.renbedex.wifiunion.view.TopBar;

/**
 * 注册
 */
public class PersonalRegisterActivity extends Activity {
    private final int get_sms__regist_validate_success = 2001;
    private final int get_sms__regist_validate_failure = 2002;
    private final int get_sms__regist_validate_error = 2003;
    private final int get_sms__regist_alreayd = 2004;
    EditText yanzhenEditText;
    Button registernow;

    String vCode;
    EditText register_username;

    EditText passwordText;
    private TopBar topBar;

    ValidateCountDownTimer time;
    private TextView register_ann;
    Button btnYanzhen;
    private ImageView errortextImg;

    /**
     * Reads the line number through the shared TelephonyManager. The platform can return null or
     * an empty string when the number is not stored on the SIM.
     */
    public String getNativePhoneNumber() {

        return RenbedexApplication.telephonyManager.getLine1Number();
    }

    Intent intent;

    /**
     * 注册执行线程
     */
    int registCode = -1;
    String username = "";
    /**
     * Built during field initialisation, before onCreate has found any views, so it may touch view
     * fields only when it actually runs.
     */
    Runnable regeistRunable = new RegisterTask(this);


    /**
     * Overriding finish applies the transition pair on every call of finish, rather than at each
     * call site.
     */
    @Override
    public void finish() {
        super.finish();
        //第一个参数是即将进入的页面的动画，第二个参数是当前页面的动画
        overridePendingTransition(2130968576, 2130968577);
    }

    /**
     * 注册响应handler
     */
    Handler handler = new RegisterHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903140);
        intent = getIntent();
        topBar = (TopBar) this.findViewById(2131362155);
        topBar.leftButton.setImageResource(2130837528);
        topBar.titleText.setText(getString(2131165308));
        register_username = (EditText) this
                .findViewById(2131362156);

        register_ann = (TextView) findViewById(2131362160);

        // LinkMovementMethod is what makes the anchor in the Html-spanned notice respond to taps;
        // without it the link is drawn but ignores clicks.
        register_ann.setMovementMethod(LinkMovementMethod.getInstance());
        Spanned sp = Html.fromHtml("注册即视为同意<a href=\"http://terms.example/agreement.html\">《WiFi联盟用户服务协议》</a>，系统将同步为您创建wifi联盟帐号");
        register_ann.setText(sp);


        //初始化友盟反馈
        FeedbackAgent agent = new FeedbackAgent(this);


        topBar.leftButton.setOnClickListener(new RegisterBackClickListener(this));
        passwordText = (EditText) findViewById(2131362037);
        registernow = (Button) this.findViewById(2131362159);
        registernow.setOnClickListener(new RegisterClickListener2(this));
        yanzhenEditText = (EditText) findViewById(2131362157);
        // The timer holds a reference to this activity; onStop cancels it.
        time = new ValidateCountDownTimer(this);
        btnYanzhen = (Button) findViewById(2131362158);
        btnYanzhen.setOnClickListener(new SendCodeClickListener(this));

        // 统计推送在往返激活时的点击率
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onStop() {

        super.onStop();
        // Cancelling on stop keeps the countdown from ticking against a screen that is no longer
        // visible.
        if (time != null) {
            time.cancel();
        }

    }

}
