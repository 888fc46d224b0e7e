/*
 * Shows a page on how to earn score under a top bar with a back button, and starts a network check
 * as soon as it is created. The check runs as a NetworkCheckTask on MainActivity's shared
 * executor, so MainActivity._instance must already exist. setWebView wraps a WebViewLoader bound
 * to this activity.
 */
package com.renbedex.wifiunion.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.ant.liao.R;
import com.umeng.message.PushAgent;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.view.TopBar;

public class GetSorceActivity extends Activity {
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    private TopBar top;
    WebView webView;
    public Boolean IsNetCaptive = false;
    Handler handler = new Handler();
    Runnable setWebView = new WebViewLoader(this);

    private void init() {
        top = (TopBar) findViewById(R.id.get_sorce_top);
        top.leftButton.setImageResource(R.drawable.get_info_back_nor);
        top.titleText.setText("如何获取盟豆");
        IsNetWorkConnet();
        top.leftButton.setOnClickListener(new BackClickListener(this));
    }
    public void IsNetWorkConnet() {
        NetworkCheckTask task = new NetworkCheckTask(this);
        MainActivity._instance.executorService.submit(task);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init needs the layout set first, since it looks up the top bar.
        setContentView(R.layout.get_sorce_main);
        init();
		PushAgent.getInstance(this).onAppStart();
    }
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_right_to_left_leave, R.anim.slide_right_to_left_enter);
    }

}
