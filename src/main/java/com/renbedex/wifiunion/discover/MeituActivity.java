/*
 * Shows a picture site inside a WebView and lets the user save the picture currently shown to
 * local storage. After each page finishes, injected JavaScript copies the inner HTML of the first
 * "pswp__container" element into a page variable, hides header and ad elements, and on progress
 * callbacks passes that HTML to the "local_obj" bridge. The bridge fills imgList with the picture
 * links that start with meinvUrl, and downLoadPic picks one of them by its number and hands it to
 * SaveImage, which downloads it on a background thread. An error layout and a loading GIF take
 * turns with the WebView depending on network state and load errors.
 */
package com.renbedex.wifiunion.discover;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.DialogPwdin;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.NetworkUtil;
import com.renbedex.base.util.ShareHelper;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeituActivity extends BaseSwipeBackActivity {
    /**
     * Runs the delayed reveal of the WebView on the UI thread after load progress passes 50.
     */
    Handler handler = new Handler();
    String meituUrl = "http://mm.eastday.com/?qid=changwifimm";
    /**
     * Prefix that a picture link must start with to enter imgList; downLoadPic also uses its
     * length to cut the picture number out of each link.
     */
    private String meinvUrl = "http://imgmini.eastday.com/imgmeinv/";
    LinearLayout errorLayout;
    private Button refreshBtn;
    WebView myWebView;
    GifView mGifView;
    /**
     * Stays null until the JavaScript bridge first runs; it is filled from the bridge and cleared
     * on every in-page navigation.
     */
    List<String> imgList;
    private TopBar mtopbar;

    /**
     * Downloads one image URL off the UI thread and reports the outcome as a long toast;
     * doInBackground returns a message string for both success and failure.
     */
    public static class SaveImage extends AsyncTask<String, Void, String> {

        private String imgUrl;

        public SaveImage(String url) {
            imgUrl = url;
        }

        @Override
        protected String doInBackground(String... params) {
            String resault = "";
            try {
                String SDCard = AppConfig.dataDir;
                String pathName = SDCard + "/Download";
                File path = new File(pathName);

                if (!path.exists()) {
                    path.mkdirs();
                }
                // Names the file after the current time in milliseconds plus the URL's text from
                // its last dot, so a link ending ".jpg" fetched at time 12345 becomes "12345.jpg"
                // and repeated saves do not overwrite each other.
                File file = new File(pathName + "/" + new Date().getTime() + imgUrl.substring(imgUrl.lastIndexOf(".")));
                URL url = new URL(imgUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(20 * 1000);
                InputStream inStream = null;
                if (conn.getResponseCode() == 200) {
                    inStream = conn.getInputStream();
                }
                byte[] buffer = new byte[1024 * 4];
                int len = 0;
                FileOutputStream outStream = new FileOutputStream(file);
                while ((len = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                outStream.close();
                resault = "图片已保存至：" + file.getAbsolutePath();
            } catch (Exception e) {
                // Any exception from directory creation, connecting, reading or writing ends here,
                // and its message is appended to the failure text.
                resault = "保存失败！" + e.getLocalizedMessage();
            }
            return resault;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so the toast can be shown directly.
            ToastUtil.showToast(result, Toast.LENGTH_LONG);
        }

    }

    private void bindListener() {
        refreshBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                refresh();
            }
        });

        // Progress callbacks do the work that needs the page script to have run: hiding page
        // chrome and pushing the captured HTML to the bridge.
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress >= 50) {
                    hideTopbar();

                    // The 500 ms delay keeps the loading GIF up briefly; if a load error has shown
                    // the error layout meanwhile, the WebView stays hidden.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (errorLayout.getVisibility() == View.VISIBLE) {
                                return;
                            }
                            mGifView.setVisibility(View.GONE);
                            myWebView.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                }
                // Called on every progress update, so showSource receives whatever "content" holds
                // at that moment; before onPageFinished sets it, that value may be stale or
                // undefined.
                myWebView.loadUrl("javascript:window.local_obj.showSource(content);");
            }

        });

        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The right (download) button is hidden on the start page itself and shown on any
                // other page, where a picture is being viewed.
                if (url.startsWith(meituUrl)) {
                    setRightButtonVisiable(View.GONE);
                } else {
                    setRightButtonVisiable(View.VISIBLE);
                }
                hideTopbar();
                // Declares "content" before the next script assigns to it, so the bridge call in
                // onProgressChanged refers to an existing variable.
                myWebView.loadUrl("javascript:var content = '';");
                myWebView
                        .loadUrl("javascript:(function(){var tag=document.getElementsByClassName(\"pswp__container\");content=tag[0].innerHTML;})()");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // Replaces the WebView and GIF with the error layout, whose refresh button calls
                // refresh().
                errorLayout.setVisibility(View.VISIBLE);
                mGifView.setVisibility(View.GONE);
                myWebView.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link followed inside the WebView gets the same query tag appended with
                // "&", and imgList is cleared so links from the previous page cannot be saved.
                url = url + "&qid=changwifimm";
                if (imgList != null) {
                    imgList.clear();
                }
                view.loadUrl(url);
                return true;
            }

        });
    }

    /**
     * Must run after initHolde, since it uses myWebView, errorLayout, mGifView and mtopbar.
     */
    private void initData() {
        myWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级

        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setBlockNetworkImage(false);// 解决图片不显示

        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);

        myWebView.getSettings().setSavePassword(false);
        myWebView.getSettings().setSaveFormData(true);
        myWebView.getSettings().setLoadsImagesAutomatically(true); // 自动加载图片
        myWebView.getSettings().setSupportZoom(false);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setBuiltInZoomControls(false);
        WebSettings webSettings = myWebView.getSettings();
        String ua = webSettings.getUserAgentString();
        // Removes both spellings of "Android" from the user agent and appends " wifiunion"; if
        // neither spelling is present the agent is left unchanged.
        if (ua.indexOf("Android") != -1 || ua.indexOf("android") != -1) {
            ua = ua.replace("Android", "").replace("android", "") + " wifiunion";
            webSettings.setUserAgentString(ua);
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            errorLayout.setVisibility(View.VISIBLE);
            myWebView.setVisibility(View.INVISIBLE);
            mGifView.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.GONE);
            myWebView.setVisibility(View.VISIBLE);
            myWebView.requestFocus();
            myWebView.setVisibility(View.INVISIBLE);
            // Registers the bridge under the name "local_obj", which the injected scripts call as
            // window.local_obj.
            myWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
            myWebView.loadUrl(meituUrl);

            mtopbar.rightButton.setImageResource(R.drawable.download);
            // Kept hidden until onPageFinished decides, based on the loaded URL.
            mtopbar.rightButton.setVisibility(View.GONE);
            mtopbar.rightButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Nothing happens until the bridge has run at least once. Otherwise: no
                    // network shows a toast, a connected Wi-Fi network downloads at once, and any
                    // other connection asks for confirmation first.
                    if (imgList != null) {
                        ConnectivityManager cm = (ConnectivityManager) MeituActivity.this
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (!NetworkUtil.isNetworkAvailable()) {
                            ToastUtil.showToast("当前没有网络连接!");
                        } else if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                            downLoadPic();
                        } else {

                            // The dialog is shown before its title, buttons and center text are
                            // set; the left button confirms and starts the download, the right one
                            // only dismisses.
                            final DialogPwdin dialog = new DialogPwdin(MeituActivity.this);
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }
                            dialog.setDialogTitle(getResources().getString(R.string.app_tip), null);
                            TextView text = new TextView(MeituActivity.this);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            text.setLayoutParams(params);
                            text.setText("当前网络环境非wifi，是否继续下载图片?");
                            text.setVisibility(View.VISIBLE);
                            text.setTextSize(16);
                            dialog.leftButton.setText("确认");
                            dialog.leftButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    downLoadPic();
                                    dialog.dismiss();
                                }
                            });
                            dialog.rightButton.setText("取消");
                            dialog.rightButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.getCenterView().removeAllViews();
                            dialog.addCenterView(text, new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    }

                }
            });
        }
    }

    /**
     * Binds the views and sets up the top bar; the back button closes the activity.
     */
    private void initHolde() {
        mtopbar = (TopBar) findViewById(R.id.potalauth_main_top);
        mtopbar.leftButton.setImageResource(R.drawable.back);
        mtopbar.titleText.setText("美图");
        mtopbar.leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        errorLayout = (LinearLayout) findViewById(R.id.main_webview_error);
        refreshBtn = (Button) findViewById(R.id.main_error_refresh);
        myWebView = (WebView) findViewById(R.id.webview);
        mGifView = (GifView) findViewById(R.id.activity_wificraker_GifView);
        mGifView.setGifImage(R.drawable.news_load_gif);
        mGifView.setGifImageType(GifView.GifImageType.COVER);
    }

    /**
     * Hides every "header" element, removes the body's top padding and hides two ad element
     * classes; each script runs on the current DOM, so it repeats on every progress update and
     * page finish.
     */
    protected void hideTopbar() {
        myWebView
                .loadUrl("javascript:(function(){var classobj= new Array();var classint=0;var tags=document.getElementsByTagName(\"header\");for(var i in tags){tags[i].style.display = \"none\"; }})()");
        myWebView
                .loadUrl("javascript:(function(){var tags=document.getElementsByTagName(\"body\");tags[0].style.paddingTop = \"0px\"; })()");
        myWebView
                .loadUrl("javascript:(function(){var classobj= new Array();var classint=0;var tags=document.getElementsByClassName(\"baiduimageplusm-title-img-only\");for(var i in tags){tags[i].style.display = \"none\"; }})()");
        myWebView
                .loadUrl("javascript:(function(){var classobj= new Array();var classint=0;var tags=document.getElementsByClassName(\"baiduimageplusm-icon-only\");for(var i in tags){tags[i].style.display = \"none\"; }})()");
    }

    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public final void showSource(String html) {
            // Rebuilds imgList on every call, keeping only links under meinvUrl and dropping
            // duplicates, in the order ShareHelper.getImageUrls returns them.
            if (imgList == null) {
                imgList = new ArrayList<String>();
            }
            imgList.clear();
            List<String> mlist = ShareHelper.getImageUrls(html);
            for (int i = 0; i < mlist.size(); i++) {
                if (mlist.get(i).startsWith(meinvUrl) && !imgList.contains(mlist.get(i))) {
                    imgList.add(mlist.get(i));
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When the WebView has history, both the down and up events of Back are consumed, but only
        // the down event navigates, so one press goes back one page; without history, Back reaches
        // the activity.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                myWebView.goBack();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views must be bound before initData configures them, and bindListener
        // attaches the WebView clients after the first load has been started.
        setContentView(R.layout.content_news_weblayout);
        initHolde();
        initData();
        bindListener();

    }

    protected void setRightButtonVisiable(int visiable) {
        mtopbar.rightButton.setVisibility(visiable);
    }

    /**
     * Unlike initData, this shows the loading GIF alongside the WebView until the delayed reveal
     * in onProgressChanged hides it.
     */
    protected void refresh() {
        if (!NetworkUtil.isNetworkAvailable()) {
            errorLayout.setVisibility(View.VISIBLE);
            myWebView.setVisibility(View.INVISIBLE);
            mGifView.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.GONE);
            myWebView.setVisibility(View.VISIBLE);
            mGifView.setVisibility(View.VISIBLE);

            myWebView.loadUrl(meituUrl);
        }
    }

    /**
     * Each link's number is read by skipping meinvUrl plus one character, then everything through
     * the next "/", then parsing the digits before the first ".". From two links it saves the one
     * numbered (sum/2)+1, unless sum/2 is 1: numbers 4 and 5 give 9/2 = 4, so 5 is saved; numbers
     * 1 and 2 give 3/2 = 1, so 1 is saved. From three links it saves the one equal to the average:
     * 4, 5 and 6 give 15/3 = 5. Any other count shows a failure toast.
     */
    protected void downLoadPic() {
        if (imgList.size() == 2) {
            int imagenums = 0;
            for (int i = 0; i < imgList.size(); i++) {
                String subString = imgList.get(i).substring((meinvUrl).length() + 1);
                subString = subString.substring(subString.indexOf("/") + 1);
                imagenums += Integer.parseInt(subString.substring(0, subString.indexOf(".")));

            }
            // Integer division; with two consecutive numbers n and n+1 this yields n.
            int current = imagenums / 2;
            if (current == 1) {
                current = 1;
            } else {
                current++;
            }
            for (int i = 0; i < imgList.size(); i++) {
                String subString = imgList.get(i).substring((meinvUrl).length() + 1);
                subString = subString.substring(subString.indexOf("/") + 1);
                if (current == Integer.parseInt(subString.substring(0, subString.indexOf(".")))) {
                    new SaveImage(imgList.get(i)).execute();
                }
            }
        } else if (imgList.size() == 3) {
            int imagenums = 0;
            for (int i = 0; i < imgList.size(); i++) {
                String subString = imgList.get(i).substring((meinvUrl).length() + 1);
                subString = subString.substring(subString.indexOf("/") + 1);
                imagenums += Integer.parseInt(subString.substring(0, subString.indexOf(".")));

            }
            // For three consecutive numbers the integer average is the middle one, so exactly that
            // link matches below.
            int current = imagenums / 3;

            for (int i = 0; i < imgList.size(); i++) {
                String subString = imgList.get(i).substring((meinvUrl).length() + 1);
                subString = subString.substring(subString.indexOf("/") + 1);
                if (current == Integer.parseInt(subString.substring(0, subString.indexOf(".")))) {
                    new SaveImage(imgList.get(i)).execute();
                }
            }
        } else {
            ToastUtil.showToast("保存失败");
        }
    }
}
