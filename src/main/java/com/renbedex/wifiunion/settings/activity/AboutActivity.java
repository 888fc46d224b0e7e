package com.renbedex.wifiunion.settings.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.umeng.message.PushAgent;
import com.renbedex.wifiunion.R;
import com.renbedex.base.ui.TopBar;
import com.renbedex.wifiunion.executor.ExecutorHelper;

/**
 * Shows the about page. The network check runs on the shared executor.
 */
public class AboutActivity extends Activity {

       private TopBar top;
       WebView webView;
       private static final String APP_CACAHE_DIRNAME = "/webcache";

       public Boolean IsNetCaptive=false;
       Handler handler = new Handler(); 
       
       
       
   	public void IsNetWorkConnet(){
   		NetCheckTask netCheckTask = new NetCheckTask(AboutActivity.this);
   		ExecutorHelper.submitTask(netCheckTask);
   	}
       Runnable setWebView = new SetWebViewTask(this);
   
       private void init() {
           top = (TopBar) findViewById(R.id.about_top);
           top.leftButton.setImageResource(R.drawable.btn_back);
           top.titleText.setText(R.string.about);
           IsNetWorkConnet();
           top.leftButton.setOnClickListener(new OnClickListener() {

               @Override
               public void onClick(View v) {
                   finish();
               }
           });
       }

       /**
        * Overridden so every exit, including the back button in the top bar, plays the slide-right
        * animation.
        */
       @Override
       public void finish() {
       	super.finish();
           overridePendingTransition(R.anim.anim_push_right_in,
                   R.anim.anim_push_right_out);
       }
       @Override
       protected void onCreate(Bundle savedInstanceState) {
           super.onCreate(savedInstanceState);
           setContentView(R.layout.activity_about);
           init();
           //PushService
           PushAgent mPushAgent = PushAgent.getInstance(this);
           mPushAgent.onAppStart();
       }
       
   }
