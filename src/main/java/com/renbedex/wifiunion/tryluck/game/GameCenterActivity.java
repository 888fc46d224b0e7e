/*
 * Shows a web-hosted game center in a WebView, with a loading animation and an error panel.
 * onCreate configures the WebView and starts the load. ProgressChromeClient and GameWebViewClient
 * then post delayed runnables on the shared handler that swap the animation for the page, while
 * the error path hides both and shows the panel. The helper classes reach the fields that are not
 * private directly. The error panel's visibility is the flag they check before revealing the page.
 */
package com.renbedex.wifiunion.tryluck.game;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ant.liao.GifView;
import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.NetworkUtil;
import com.renbedex.wifiunion.R;

public class GameCenterActivity extends BaseSwipeBackActivity {
    private TopBar topBar;

    WebView webView;
    LinearLayout errorLayout;
    private Button refreshButton;
    GifView loadingView;
    private String url = "http://gamecenter.egret-labs.org/YOUR_APP_ID";

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the page has history, Back's down and up events are both consumed but only the
        // down event goes back, so one press steps back one page. Otherwise the base activity
        // handles Back.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    webView.goBack();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_news_weblayout);

        topBar = (TopBar) findViewById(R.id.potalauth_main_top);
        topBar.leftButton.setImageResource(R.drawable.back);
        topBar.titleText.setText("游戏中心");
        topBar.leftButton.setOnClickListener(new CloseClickListener(this));

        errorLayout = (LinearLayout) this.findViewById(R.id.main_webview_error);
        refreshButton = (Button) this.findViewById(R.id.main_error_refresh);

        webView = (WebView) this.findViewById(R.id.webview);
        loadingView = (GifView) this.findViewById(R.id.activity_wificraker_GifView);
        loadingView.setGifImage(R.drawable.news_load_gif);
        loadingView.setGifImageType(GifView.GifImageType.COVER);

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(false);
        WebSettings settings = webView.getSettings();
        String userAgent = settings.getUserAgentString();
        // Removes every 'Android' and 'android' from the agent and appends ' wifiunion'; for
        // example '(Linux; Android 10; X)' becomes '(Linux;  10; X) ... wifiunion'. An agent
        // containing neither word is left unchanged and gets no suffix.
        if (userAgent.indexOf("Android") != -1 || userAgent.indexOf("android") != -1) {
            userAgent = userAgent.replace("Android", "");
            userAgent = userAgent.replace("android", "");
            userAgent = userAgent + " wifiunion";
            settings.setUserAgentString(userAgent);
        }
        // With no network the page is never requested and only the error panel shows; its refresh
        // button retries.
        if (!NetworkUtil.isNetworkAvailable()) {
            errorLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.requestFocus();
            // The page loads hidden, and a delayed runnable from one of the clients shows it.
            webView.setVisibility(View.GONE);
            webView.loadUrl(url);
        }
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new GameWebViewClient(this));
    }

    // 刷新当前显示页面
    protected final void refreshPage() {
        // Unlike onCreate, this also shows the loading animation and leaves the WebView visible
        // while it reloads.
        if (!NetworkUtil.isNetworkAvailable()) {
            errorLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }
    }

    // 隐藏页面中 class 为 bg-gray 的元素，并去掉 body 的上边距
    protected final void hidePageChrome() {
        // Runs two javascript: URLs in the current page: the first hides each element with class
        // bg-gray, the second sets the first body's top margin to zero. ProgressChromeClient calls
        // this repeatedly, so it must stay harmless to run more than once.
        webView.loadUrl("javascript:(function(){var tags=document.getElementsByClassName(\"bg-gray\");for(var i in tags){tags[i].style.display = \"none\"; }})()");
        webView.loadUrl("javascript:(function(){var tags=document.getElementsByTagName(\"body\");tags[0].style.marginTop = \"0px\"; })()");
    }

	/**
	 * Handler bound to the thread that constructs the activity; the clients use it to post their
	 * 500 ms reveal runnables.
	 */
	Handler handler = new Handler();
}
