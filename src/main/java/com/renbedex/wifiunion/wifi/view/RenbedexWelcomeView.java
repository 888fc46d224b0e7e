/*
 * Splash and first-run view. On construction it compares the stored first_welcome_version
 * preference with AppConfig.welcomeVersion. When they match, it inflates the plain welcome layout,
 * applies a cached background, posts the splash-ad runnable to the UI thread and runs
 * LoginCallback on the executor. Otherwise it stores the WebView user agent, builds the paged
 * guide with indicator dots and an agreement checkbox, and starts FirstOpenThread. The guide pages
 * and dots stay in step through mCurSel, which changes both on scrolling (OnViewChange) and on
 * tapping a dot (onClick).
 */
package com.renbedex.wifiunion.wifi.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbedex.RenbedexApplication;
import com.renbedex.base.ui.MyScrollLayout;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.listener.LoadCompleteListener;
import com.renbedex.wifiunion.listener.ViewChangeListener;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.executor.ExecutorHelper;
import com.renbedex.base.util.ByteEncoder;

public class RenbedexWelcomeView extends RelativeLayout implements View.OnClickListener,
    ViewChangeListener {

  FrameLayout container;
  Button welcomeButton;
  LoadCompleteListener listener;
  int loginCode = 0;
  /**
   * True only when the stored welcome version differed from the current one, meaning the guide
   * pages are being shown.
   */
  boolean isFirstOpen = false;
  private CheckBox checkBox;
  private TextView checkBoxText;

  public RenbedexWelcomeView(Context context) {
    super(context);
    init();
  }

  final void autoLogin() {
    View view =
        LayoutInflater.from(getContext()).inflate(R.layout.activity_welcome, this, true);
    container = (FrameLayout) view.findViewById(R.id.welcome_framelayout);
    RelativeLayout layout =
        (RelativeLayout) view.findViewById(R.id.welcome_relative_bg);
    view.findViewById(R.id.screenAdWebView);
    findViewById(R.id.welcome_relative_bottom_text);

    String advertPic = PreferenceUtil.getPreference("welcome_img");
    // With no saved welcome_img, the layout keeps its inflated background. A saved path that has
    // no cached drawable falls back to img_frame_background.
    if (advertPic != null && !advertPic.equals("")) {

      Drawable drawable = PreferenceUtil.cachedDrawable(advertPic);
      if (drawable != null) {
        layout.setBackgroundDrawable(drawable);

      } else {
        layout.setBackgroundDrawable(getResources().getDrawable(
            R.drawable.img_frame_background));
      }
    }

    // The login task runs on the executor while the splash ad is posted to the UI thread.
    // loginRequest starts the same pair.
    LoginCallback loginCallback = new LoginCallback(this);
    RenbedexApplication.runOnUiThread(splashAdRunnable);
    ExecutorHelper.executeTask(loginCallback);
  }

  private void init() {
    String version = PreferenceUtil.getPreference("first_welcome_version");
    // A missing or different stored version counts as a first open and shows the guide again.
    if (AppConfig.welcomeVersion.equals(version)) {
      isFirstOpen = false;
      autoLogin();
    } else {
      isFirstOpen = true;
      // This WebView is created only to read the platform's default user agent, which is stored
      // byte-encoded under useragent.
      WebView webView = new WebView(getContext());
      webView.layout(0, 0, 0, 0);
      String originalAgent = webView.getSettings().getUserAgentString();
      PreferenceUtil.putPreference("useragent",
          ByteEncoder.encode(originalAgent.getBytes()));
      initWelcome();
      FirstOpenThread thread = new FirstOpenThread(this);
      thread.start();
    }
  }

  private int[] welcomeRes = null;
  private ImageView[] mImageViews;
  private MyScrollLayout mScrollLayout;
  private int mViewCount;
  private int mCurSel;

  private void initWelcome() {
    View view =
        LayoutInflater.from(getContext()).inflate(R.layout.activity_firstwelcome, this,
            true);
    // Holds one image per guide page, so the scroll layout must have at most four pages.
    welcomeRes =
        new int[] {R.drawable.guide00, R.drawable.guide01, R.drawable.guide03,
            R.drawable.guide04};

    mScrollLayout = (MyScrollLayout) view.findViewById(R.id.ScrollLayout);
    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.llayout);
    // The dot count follows the page count, so the indicator container needs at least as many
    // ImageView children as there are pages.
    mViewCount = mScrollLayout.getChildCount();
    mImageViews = new ImageView[mViewCount];

    for (int i = 0; i < mViewCount; i++) {
      mImageViews[i] = (ImageView) linearLayout.getChildAt(i);
      mImageViews[i].setEnabled(true);
      mImageViews[i].setOnClickListener(this);
      // The tag holds the page index that onClick reads back to jump to that page.
      mImageViews[i].setTag(i);
    }

    for (int i = 0; i < mViewCount; i++) {
      RelativeLayout layout = (RelativeLayout) mScrollLayout.getChildAt(i);
      ImageView image = (ImageView) layout.getChildAt(0);
      // Each guide image spans the screen width at a 5:3 height ratio, and gets an 80 dp bottom
      // margin rounded to pixels. For example, 720 px wide gives 1200 px tall, and density 2 gives
      // a 160 px margin.
      LayoutParams immParams =
          new LayoutParams(AppConfig.screenWidth, (int) (AppConfig.screenWidth * 5 / 3.0));
      immParams.setMargins(0, 0, 0, (int) (AppConfig.screenDensity * 80 + 0.5f));
      image.setLayoutParams(immParams);
      ImageLoader.getInstance().displayImage("drawable://" + welcomeRes[i], image);
    }
    mCurSel = 0;
    // The selected dot is marked by being disabled, while all the others stay enabled.
    mImageViews[mCurSel].setEnabled(false);
    mScrollLayout.SetOnViewChangeListener(this);

    welcomeButton = (Button) view.findViewById(R.id.welcome_button);
    welcomeButton.setOnClickListener(new WelcomeButtonListener(this));

    checkBox = (CheckBox) view.findViewById(R.id.welcome_checkbox);
    checkBox.setOnCheckedChangeListener(new CheckChangeListener(this));

    checkBoxText = (TextView) view.findViewById(R.id.welcome_checkbox_text);
    String htmlText =
        "<font color=#ffffff><a href=\"http://api.example/app/agreement.html\">《WiFi联盟用户服务协议》</a></font>";
    Spanned text = Html.fromHtml(htmlText);
    checkBoxText.setMovementMethod(LinkMovementMethod.getInstance());
    checkBoxText.setText(text);
  }

  private void loginRequest() {
    LoginCallback loginCallback = new LoginCallback(this);
    RenbedexApplication.runOnUiThread(splashAdRunnable);
    ExecutorHelper.executeTask(loginCallback);
  }

  private void setCurPoint(int index) {
    // Out-of-range indices and the already selected page are ignored, so with 4 pages only 0 to 3
    // move the marker.
    if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
      return;
    }
    mImageViews[mCurSel].setEnabled(true);
    mImageViews[index].setEnabled(false);
    mCurSel = index;
  }

  @Override
  public void OnViewChange(int view) {
    setCurPoint(view);
  }

  @Override
  public void onClick(View v) {
    // Only the dots use this view as their click listener, and each dot's tag is an Integer page
    // index.
    int pos = (Integer) (v.getTag());
    setCurPoint(pos);
    mScrollLayout.snapToScreen(pos);
  }

  Runnable refreshListRunnable = new RefreshListRunnable(this);

  public void setOnLoginListener(LoadCompleteListener listener) {
    this.listener = listener;
  }

  private Runnable splashAdRunnable = new SplashAdRunnable(this);
}
