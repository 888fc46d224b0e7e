/*
 * Builds the main function panel: a login header, a score line and a grid of FunctionButton
 * entries, all inflated from one layout. init inflates the layout, styles the buttons from
 * FunctionModel objects and then calls showLoginStatu. showLoginStatu picks login or loginOut from
 * the shared AppState.user, and both of those end in refreshScore, so the header and the score
 * line reflect the same user. Each touch and click listener receives this view so it can call back
 * into it. Separately, createView places a MyFloatView window over the screen through the
 * WindowManager.
 */
package com.renbedex.wifiunion.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ant.liao.R;
import com.renbedex.RenbedexApplication;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.common.AppState;
import com.renbedex.wifiunion.model.FunctionModel;
import com.renbedex.wifiunion.view.FunctionButton;
import com.renbedex.wifiunion.view.MyFloatView;
import com.renbedex.wifiunion.view.MyProgressDialog;

/**
 * Can be built from code or from XML; every constructor ends in init, so the child views exist as
 * soon as construction returns.
 */
public class FunctionView extends RelativeLayout {
    private MainActivity mainActivity;

    private ImageView loginImage;
    private TextView scoreTextView;
    private TextView loginButton;
    
    private FunctionButton mywifiButton;

    Context context;

    private FunctionButton attentionwechatButton;// 关注微信公众号
    private FunctionButton changeButton;
    private FunctionButton aboutButton;// 关于
    private FunctionButton feedbackButton;//反馈
    private FunctionButton meichantButton;//联系商家
    private FunctionButton lookpassButton;
    private FunctionButton moreButton;
    private RelativeLayout functionview_top;

    private MyProgressDialog proDialog = null;
    private boolean isRoot = false;

    private Handler handler = new Handler();
    
    public FunctionButton mymsgButton;
    /**
     * Created lazily by createView and kept, so later calls reuse the same floating view instead
     * of building another.
     */
    private MyFloatView myFV = null;
    /**
     * Obtained together with myFV on the first createView call; the else branch in createView
     * relies on it already being set.
     */
    private WindowManager wm = null;   
    public FunctionView(Context context) {
        super(context);
        init();
    }

    public FunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FunctionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Sets the window parameters and then adds the floating view as a non-focusable,
     * non-touch-modal phone-type window spanning the full screen width. The fields are set on the
     * object returned by the application on every call, so the view is placed with the current
     * AppState screen values each time it is added.
     */
    final void createView() {
    	  RenbedexApplication app = (RenbedexApplication)RenbedexApplication.applicationContext;
    	  WindowManager.LayoutParams params = app.getMywmParams();
    	  params.type = WindowManager.LayoutParams.TYPE_PHONE;
    	  params.format = PixelFormat.RGBA_8888;
    	  params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
    			  | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    	  params.x = 0;
    	  // Multiplying before dividing keeps integer precision: with a 1920-pixel screen and a
    	  // 60-pixel status bar, y = 1920*3/10 - 60 = 516, and the height below is 1920*2/5 = 768.
    	  params.y = AppState.screenHeight* 3 / 10 -  AppState.statusBarHeight;
    	  params.width = AppState.screenWidth;
    	  params.height = AppState.screenHeight* 2 / 5;
    	
    	  // The first call creates the view and fetches the WindowManager. Later calls only add
    	  // the existing view again when it is not on screen, which avoids adding one view twice.
    	  if (myFV == null) {
  		    myFV = new MyFloatView(getContext());
    		    wm = (WindowManager) RenbedexApplication.applicationContext.getSystemService(Context.WINDOW_SERVICE);
    		    wm.addView(myFV, params);
    	  } else {
    		    if(!myFV.isShown())
    			      wm.addView(myFV, params);
		  }
    }

    /**
     * Pads a value below 10 with a leading zero so it reads as two digits: 5 gives "05", while 12
     * gives "12".
     */
    private String formatTime(int minute) {
        if (minute >= 10) {
            return "" + minute;
        } else {
            return "" + 0 + minute;
        }
    }
      
    /**
     * Sets the logged-in header: the login image is disabled and the top area loses its click
     * listener, so tapping either no longer starts a login.
     */
    private void login() {
        loginImage.setImageResource(R.drawable.icon_logined);
        loginImage.setEnabled(false);
        // Masks the user name to its first and last three characters, so "abcdef789" shows as
        // "abc***789". This expects a name of at least three characters, since substring needs
        // both indices in range.
        loginButton.setText(AppState.user.getUsername().substring(0, 3)
                + "***"
                + AppState.user.getUsername().substring(
                        AppState.user.getUsername().length() - 3,
                        AppState.user.getUsername().length()));
        refreshScore();
        functionview_top.setOnClickListener(null);
    }

    /**
     * Sets the logged-out header: it re-enables the login image with a listener, makes the top
     * area clickable and rebuilds the prompt text.
     */
    private void loginOut() {
        loginImage.setImageResource(R.drawable.alogo);
        loginImage.setEnabled(true);
        loginImage.setOnClickListener(new LoginImageClickListener(this));
        // The text is cleared first because the styled pieces are appended below; without this,
        // each call would add another copy.
        loginButton.setText("");
        Html.fromHtml("登录");
        SpannableString loginText = new SpannableString(Html.fromHtml("<u>登 录</u>"));
        // Span end 3 covers the whole three-character underlined text, including its space; the
        // next span ends at 6, the length of its own string.
        loginText.setSpan(new TextAppearanceSpan(getContext(), R.style.textview_login_style), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        SpannableString infoText = new SpannableString("即享免费上网");
        infoText.setSpan(new TextAppearanceSpan(getContext(), R.style.textview_nologin_style), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        loginButton.append(loginText);
        loginButton.append(infoText);
        
        functionview_top.setOnClickListener(new TopClickListener(this));
        refreshScore();      
    }

    /**
     * Order matters here. The layout must be inflated before any lookup, and functionview_top must
     * be found before showLoginStatu runs, because login and loginOut both set its click listener.
     */
    public void init() {
        // With a root and attachToRoot set to true, inflate returns this view itself, so lookups
        // through button and through this search the same tree.
        View button = LayoutInflater.from(getContext()).inflate(R.layout.function_view, this, true);
        loginImage = (ImageView) this.findViewById(R.id.login_image);
        loginButton = (TextView) this.findViewById(R.id.login_button);
        scoreTextView = (TextView) this.findViewById(R.id.score_text_view);
        mymsgButton = (FunctionButton)this.findViewById(R.id.mymsg_button); 
        mywifiButton = (FunctionButton)this.findViewById(R.id.mywifi_button); 
        lookpassButton = (FunctionButton) button.findViewById(R.id.lookpass_button);
        meichantButton = (FunctionButton) button.findViewById(R.id.meichant_button);
        attentionwechatButton = (FunctionButton) button.findViewById(R.id.attentionwechat_button);
        moreButton = (FunctionButton) button.findViewById(R.id.more_button);
        
        // The image buttons pass -1 for both text colours, while the three text-only buttons
        // further down pass explicit colours.
        FunctionModel mymsgButtonModel = new FunctionModel(this.getContext().getResources().getString(R.string.function_mymsg), -1, -1, R.drawable.wonderful_click_normal, R.drawable.wonderful_click_pressed);
        mymsgButton.setText(mymsgButtonModel.getFunctionText());
        mymsgButton.setTextColor(mymsgButtonModel.getNormalColor(), mymsgButtonModel.getClickColor());
        // Only this button takes its doll flag from the model.
        mymsgButton.setIsdoll(mymsgButtonModel.getisDoll());
        mymsgButton.setImage(mymsgButtonModel.getNormalImage(), mymsgButtonModel.getClickImage());
        
        FunctionModel mywifiButtonModel = new FunctionModel(this.getContext().getResources().getString(R.string.function_mywifi), -1, -1, R.drawable.mywifi_click_normal, R.drawable.mywifi_click_pressed);
        mywifiButton.setText(mywifiButtonModel.getFunctionText());
        mywifiButton.setTextColor(mywifiButtonModel.getNormalColor(), mywifiButtonModel.getClickColor());
        mywifiButton.setImage(mywifiButtonModel.getNormalImage(), mywifiButtonModel.getClickImage());
        
        FunctionModel lookpassModel = new FunctionModel(this.getContext().getResources().getString(R.string.function_lookpass), -1, -1, R.drawable.lookpass_click_normal, R.drawable.lookpass_click_preesed);
        lookpassButton.setText(lookpassModel.getFunctionText());
        lookpassButton.setTextColor(lookpassModel.getNormalColor(), lookpassModel.getClickColor());
        lookpassButton.setImage(lookpassModel.getNormalImage(), lookpassModel.getClickImage());
       
        refreshWiFiButton();

        FunctionModel meichantButtonModel = new FunctionModel(this.getContext().getResources().getString(R.string.function_contact_entption_about), -1, -1, R.drawable.system_click_normal, R.drawable.system_click_pressed);
        meichantButton.setText(meichantButtonModel.getFunctionText());
        meichantButton.setTextColor(meichantButtonModel.getNormalColor(), meichantButtonModel.getClickColor());
        meichantButton.setImage(meichantButtonModel.getNormalImage(), meichantButtonModel.getClickImage());
        
        FunctionModel attentionwechatModel = new FunctionModel(this.getContext().getResources().getString(R.string.function_attention_wechat_about), -1, -1, R.drawable.lasthour_click_normal, R.drawable.lasthour_click_pressed);
        attentionwechatButton.setText(attentionwechatModel.getFunctionText());
        attentionwechatButton.setTextColor(attentionwechatModel.getNormalColor(), attentionwechatModel.getClickColor());
        attentionwechatButton.setImage(attentionwechatModel.getNormalImage(), attentionwechatModel.getClickImage());
        
        FunctionModel moreButtonModel = new FunctionModel(this.getContext().getResources().getString(R.string.function_more_about), -1, -1, R.drawable.more_click_normal, R.drawable.more_click_normal);
        moreButton.setText(moreButtonModel.getFunctionText());
        moreButton.setTextColor(moreButtonModel.getNormalColor(), moreButtonModel.getClickColor());
        moreButton.setImage(moreButtonModel.getNormalImage(), moreButtonModel.getClickImage());
        
        changeButton = (FunctionButton) button.findViewById(R.id.change_button);
        // The three text-only buttons style just their first two characters and call
        // needChangeBackGround(false). Each label string therefore needs at least two characters,
        // or setSpan fails with an index error.
        FunctionModel changeButtonModel = new FunctionModel(this.getContext().getResources().getString(R.string.function_server_about), 0x99FFFFFF, Color.WHITE, R.drawable.settings_click_normal, R.drawable.settings_click_preesed);
        SpannableString changeText = new SpannableString(changeButtonModel.getFunctionText());
        changeText.setSpan(new TextAppearanceSpan(getContext(),R.style.textview_nologin_style), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        changeButton.setText(changeText);
        changeButton.setTextColor(changeButtonModel.getNormalColor(), changeButtonModel.getClickColor());
        changeButton.needChangeBackGround(false);
        // 反馈
        feedbackButton = (FunctionButton) button.findViewById(R.id.feedback_button);
        FunctionModel feedbackButtonModel = new FunctionModel(this.getContext().getResources().getString(R.string.function_feedback_about), 0x99FFFFFF, Color.WHITE, R.drawable.settings_click_normal, R.drawable.settings_click_preesed);
        SpannableString feedbackText = new SpannableString(feedbackButtonModel.getFunctionText());
        feedbackText.setSpan(new TextAppearanceSpan(getContext(),R.style.textview_nologin_style), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        feedbackButton.setText(feedbackText);
        feedbackButton.setTextColor(feedbackButtonModel.getNormalColor(), feedbackButtonModel.getClickColor());
        feedbackButton.needChangeBackGround(false);
        // 关于
        aboutButton = (FunctionButton) button.findViewById(R.id.about_button);
        FunctionModel aboutButtonModel = new FunctionModel(this.getContext().getResources().getString(R.string.function_about_about), 0x99FFFFFF, Color.WHITE, R.drawable.icon, 2130837505);
        SpannableString aboutText = new SpannableString(aboutButtonModel.getFunctionText());
        aboutText.setSpan(new TextAppearanceSpan(getContext(),R.style.textview_nologin_style), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        aboutButton.setText(aboutText);
        aboutButton.setTextColor(aboutButtonModel.getNormalColor(), aboutButtonModel.getClickColor());
        aboutButton.needChangeBackGround(false);
        // 登录菜单
        functionview_top = (RelativeLayout) findViewById(R.id.function_top);
        // Decides the header state now that every view it touches has been found.
        showLoginStatu();
        // Each touch listener is given this view so it can reach the panel's fields and methods.
        meichantButton.setOnTouchListener(new MeichantTouchListener(this));
        mymsgButton.setOnTouchListener(new MymsgTouchListener(this));
        mywifiButton.setOnTouchListener(new MywifiTouchListener(this));
        lookpassButton.setOnTouchListener(new LookpassTouchListener(this));
        feedbackButton.setOnTouchListener(new FeedbackTouchListener(this));
        aboutButton.setOnTouchListener(new AboutTouchListener(this));
        changeButton.setOnTouchListener(new ChangeTouchListener(this));
        moreButton.setOnTouchListener(new MoreTouchListener(this));
        attentionwechatButton.setOnTouchListener(new AttentionWechatTouchListener(this));

        scoreTextView.setOnClickListener(new ScoreClickListener(this));
    }
    
    /**
     * Rebuilds the score line from three styled pieces: a two-character prefix, the underlined
     * score and a three-character suffix. With no user the score is "0"; with a score of 120 the
     * middle piece is an underlined "120". The text is cleared first, so repeated calls from
     * login, loginOut or outside callers replace the line rather than extend it.
     */
    public void refreshScore() {
        scoreTextView.setText("");
        SpannableString loginText = new SpannableString("您有");
        loginText.setSpan(new TextAppearanceSpan(getContext(), R.style.textview_nologin_style), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String score = "0";
        if (AppState.user != null) {
            score = AppState.user.getScore() + "";
        }
        SpannableString scoreText = new SpannableString(score);
        scoreText.setSpan(new UnderlineSpan(), 0, score.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        scoreText.setSpan(new TextAppearanceSpan(getContext(), R.style.textview_login_style), 0, score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString infoText = new SpannableString("盟豆~");
        infoText.setSpan(new TextAppearanceSpan(getContext(), R.style.textview_nologin_style), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        scoreTextView.append(loginText);
        scoreTextView.append(scoreText);
        scoreTextView.append(infoText);
    }
    
    /**
     * A user counts as logged in only when present and when the name does not start with "yk". A
     * null user or a name such as "yk0001" gets the logged-out header. Both branches also refresh
     * the score.
     */
    public void showLoginStatu() {
        if (AppState.user != null && !AppState.user.getUsername().startsWith("yk")) {
            login();
        } else {
            loginOut();
        }
    }
    public void refreshWiFiButton(){
    }
}
