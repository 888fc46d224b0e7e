/*
 * Shows the page named by the detailurl extra in a WebView, with a top bar for going back and
 * sharing. An error layout appears when there is no network or no URL. The first load posts a
 * parameter string that carries the encrypted user id when a member is logged in, and falls back
 * to a plain load on any exception. Package helpers share its fields: the chrome client sets title
 * and reveals the WebView, the script interface sets description, and the share listener reads
 * them with iconUrl.
 */
package com.renbedex.wifiunion.advertise;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renbedex.base.ui.DialogHelper;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.CryptoUtil;
import com.renbedex.base.util.NetworkUtil;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertiseWebViewActivity extends Activity 
{
    private TopBar topBar;
    private LinearLayout errorLayout;
    private Button refreshButton;

    /**
     * The fields without private are package-visible so the listeners and clients in this package
     * can read and change them.
     */
    WebView webView;
    String detailUrl;
    /**
     * Holds the WebView's original user agent so finish can put it back.
     */
    private String userAgent = "";

    /**
     * Default share title, replaced once ProgressWebChromeClient receives a page title.
     */
    String title = "热点助手内容分享";
    /**
     * Stays empty until a page script calls JsInterface.showSource.
     */
    String description = "";
    String iconUrl = "http://api.hotspot.example/images/ic_launcher.png";

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it,
     * such as ShowWebViewRunnable, run on that thread.
     */
    Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_news_weblayout);

        errorLayout = (LinearLayout)findViewById(R.id.main_webview_error);
        refreshButton = (Button)findViewById(R.id.main_error_refresh);
        refreshButton.setOnClickListener(new RefreshClickListener(this));

		detailUrl = getIntent().getStringExtra("detailurl");
		webView = (WebView)findViewById(R.id.webview);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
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

        // strip the platform name from the user agent and tag it with the app's token
        WebSettings webSettings = webView.getSettings();
        String ua = webSettings.getUserAgentString();
        userAgent = ua;
        // When neither spelling appears, the user agent is left as it is and gets no added token.
        if (ua.indexOf("Android") != -1 || ua.indexOf("android") != -1) {
            webSettings.setUserAgentString(ua.replace("Android", "").replace("android","") + " wifiunion");
        }

        topBar = (TopBar)findViewById(R.id.potalauth_main_top);
        topBar.leftButton.setImageResource(R.drawable.back);
        topBar.titleText.setText("活动详情");
        topBar.leftButton.setOnClickListener(new FinishClickListener(this));
        topBar.rightButton.setImageResource(R.drawable.share_topright);
        topBar.rightButton.setOnClickListener(new ShareClickListener(this));

		// Content needs both a network connection and a non-empty URL; otherwise the error layout
		// takes the WebView's place.
		if(NetworkUtil.isNetworkAvailable() && !TextUtils.isEmpty(detailUrl))
		{
            errorLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
			webView.requestFocus();
            // The interface is registered under local_obj before any load, so the scripts injected
            // by ProgressWebChromeClient can call showSource.
            webView.addJavascriptInterface(new JsInterface(), "local_obj");
            webView.setWebViewClient(new UrlOverrideWebViewClient(this));
            webView.setWebChromeClient(new ProgressWebChromeClient(this));

			// post the encrypted user id to the page; fall back to a plain load on failure
			String datasource = null;
			try 
			{
				// With no member logged in, datasource stays null when it is passed to
				// buildParamString.
				if ( AppConfig.currentMember != null) 
				{
					JSONArray jsonarray = new JSONArray();
					JSONObject jsonobj = new JSONObject();
					jsonobj.put("userid",  AppConfig.currentMember.getUserid());
					jsonarray.put(jsonobj);
					String orgStr = jsonarray.toString();
					datasource = CryptoUtil.encrypt(AppConfig.desKey, orgStr);
				}
				
				datasource = PreferenceUtil.buildParamString(datasource);
				// Every plus sign in the parameter string becomes a dot before posting.
				datasource = datasource.replaceAll("\\+", ".");
				// The body is sent as UTF-8 bytes. Any exception above lands in the catch and
				// loads the URL with no body, including a NullPointerException if buildParamString
				// returns null.
				webView.postUrl(detailUrl, datasource.getBytes("UTF-8"));
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				webView.loadUrl(detailUrl);
			}
		}
        else
        {
            errorLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }

	}

    /**
     * Called by the refresh button. It checks the network again each time and reloads detailUrl
     * with loadUrl, without the parameters posted on the first load.
     */
    protected final void showContentOrError() {
        if(!NetworkUtil.isNetworkAvailable()) {
            this.errorLayout.setVisibility(View.VISIBLE);
            this.webView.setVisibility(View.GONE);
        } else {
            this.errorLayout.setVisibility(View.GONE);
            this.webView.setVisibility(View.VISIBLE);
            this.webView.loadUrl(this.detailUrl);
        }

    }

    // object exposed to page scripts as "local_obj"
    final class JsInterface
	{
		// the page text, without tags and blanks, becomes the share description
		@JavascriptInterface
		public void showSource(String html)
		{
			// Example: <p>a b</p> becomes a b once tags are removed and ab once whitespace is
			// removed. The three entity names are then deleted as plain text.
			description = html.replaceAll("</?[^<]+>", "").replaceAll("\\s*|\t", "")
					.replace("&nbsp", "").replace("&amp", "").replace("&quot", "");
		}
	}

	@Override
	public void finish() 
	{
        // Puts back the user agent changed in onCreate so the altered string does not stay on the
        // settings object. It then releases the DialogHelper singleton when one exists.
        super.finish();
        if(webView != null) {
            webView.getSettings().setUserAgentString(userAgent);
        }
        if (DialogHelper.getInstance() != null)
        {
            DialogHelper.getInstance().release();
        }

	}
}
