/*
 * Builds the side panel: a user header with avatar, label and score line above a grid of function
 * buttons, and switches the header between a logged-in and a logged-out look. init inflates the
 * layout, looks up each button, fills its text, colors and images from a FunctionModel, and hands
 * this view to a listener object per button. It then calls showLoginStatu, which reads the shared
 * AppConfig.currentMember and picks login() or loginOut(). Both of those end in refreshScore. The
 * logged-in label and avatar come from PreferenceUtil entries: "login_third_part" picks the app's
 * own account, "qq" or "weixin", and the last two read a cached JSON profile.
 */
package com.renbedex.wifiunion.wifi.view;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renbedex.base.ui.FunctionButton;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.model.FunctionModel;

import org.json.JSONException;
import org.json.JSONObject;

public class FunctionView extends RelativeLayout {

    private ImageView loginImage;
    private TextView loginButton;
    private FunctionButton mywifiButton;
    public FunctionButton mymsgButton;
    private FunctionButton lookpassButton;
    private FunctionButton meichantButton;
    private FunctionButton invitefriendButton;
    private ImageView imgLoginDoll;
    private FunctionButton changeButton;
    private FunctionButton feedbackButton;
    private FunctionButton aboutButton;
    private FunctionButton moreButton;
    private FunctionButton attentionwechatButton;
    private TextView scoreTextView;
    private DisplayImageOptions options=null;
    private RelativeLayout functionview_top;
    /**
     * Shares the same lookup-then-configure pattern as the other buttons, but its listener is
     * attached inside init before the login status is shown.
     */
    private FunctionButton gameCenterButton;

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
     * Assigned once at the start of init from getContext().
     */
    Context context;
    /**
     * Starts from the default avatar, so the default stays visible when a profile image is missing
     * or fails to parse. For the app's own login it parses the member's union info JSON, stores
     * its "iconUrl" back into currentMember and loads that URL. Any exception there is only
     * printed, and the masked username is still shown.
     */
    private void login() {
        loginImage.setImageResource(R.drawable.user_icon_default);
        String loginWay = PreferenceUtil.getPreference("login_third_part");
        String strResult=null;
        if(TextUtils.isEmpty(loginWay)){  //自己的登陆
            strResult=AppConfig.currentMember.getUnionInfo();
            if(!TextUtils.isEmpty(strResult)){
                try {
                    JSONObject json=new JSONObject(strResult);
                    AppConfig.currentMember.setIconUrl(json.getString("iconUrl"));
                    ImageLoader.getInstance().displayImage(AppConfig.currentMember.getIconUrl(),loginImage,options);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Masks the username to its first three and last three characters, for example
            // "13812345678" becomes "138***678".
            loginButton.setText(AppConfig.currentMember.getUsername().substring(0, 3)+ "***"+ AppConfig.currentMember.getUsername().substring(AppConfig.currentMember.getUsername().length() - 3, AppConfig.currentMember.getUsername().length()));

        }else{   //第三方登陆
            // A "login_third_part" value other than "qq" or "weixin" leaves the label text as it
            // was before this call.
            if("qq".equals(loginWay)){ // qq登陆
                String qqStrResult=PreferenceUtil.getPreference("qq_json_result");
                // With no cached profile, the label falls back to the masked username.
                if(TextUtils.isEmpty(qqStrResult)) {
                    loginButton.setText(AppConfig.currentMember.getUsername().substring(0, 3) + "***"+ AppConfig.currentMember.getUsername().substring(AppConfig.currentMember.getUsername().length() - 3, AppConfig.currentMember.getUsername().length()));
                } else {
                    try {
                        JSONObject json=new JSONObject(qqStrResult);
                        // The nickname is set before the avatar key is read. If "figureurl_qq_2"
                        // is missing, the catch below overwrites the nickname with the masked
                        // username.
                        loginButton.setText(json.getString("nickname"));
                        ImageLoader.getInstance().displayImage(json.getString("figureurl_qq_2"),loginImage,options);
                    } catch (JSONException e) {
                        loginButton.setText(AppConfig.currentMember.getUsername().substring(0, 3) + "***"+ AppConfig.currentMember.getUsername().substring(AppConfig.currentMember.getUsername().length() - 3, AppConfig.currentMember.getUsername().length()));
                        e.printStackTrace();
                    }
                }
            }else if("weixin".equals(loginWay)){ // 微信登陆
                // Same flow as the qq branch, using the "weixin_json_result" profile and its
                // "headimgurl" avatar key.
                String weixinStrResult=PreferenceUtil.getPreference("weixin_json_result");
                if(TextUtils.isEmpty(weixinStrResult)) {
                    loginButton.setText(AppConfig.currentMember.getUsername().substring(0, 3) + "***"+ AppConfig.currentMember.getUsername().substring(AppConfig.currentMember.getUsername().length() - 3, AppConfig.currentMember.getUsername().length()));
                } else {
                    try {
                        JSONObject json=new JSONObject(weixinStrResult);
                        loginButton.setText(json.getString("nickname"));
                        ImageLoader.getInstance().displayImage(json.getString("headimgurl"),loginImage,options);
                    } catch (JSONException e) {
                        loginButton.setText(AppConfig.currentMember.getUsername().substring(0, 3) + "****"+ AppConfig.currentMember.getUsername().substring(AppConfig.currentMember.getUsername().length() - 3, AppConfig.currentMember.getUsername().length()));
                        e.printStackTrace();
                    }
                }
            }
        }
        // The score line is redrawn on every status change, because it depends on the same
        // currentMember.
        refreshScore();

        functionview_top.setOnClickListener(null);
        // Replaces the header and avatar listeners with the logged-in handlers. loginOut installs
        // the logged-out ones, so the handler in place always matches the shown state.
        functionview_top.setOnClickListener(new LoginTopClickListener(this));
        loginImage.setOnClickListener(null);
        loginImage.setOnClickListener(new LoginImageClickListener(this));
    }

    /**
     * Clears the label before appending, because append adds to the existing text and repeated
     * calls would otherwise stack copies. The label is two styled pieces: an underlined
     * three-character prompt and a six-character tail.
     */
    private void loginOut() {
        loginImage.setImageResource(R.drawable.user_icon_default);
        loginImage.setEnabled(true);
        loginImage.setOnClickListener(new LoginOutImageClickListener(this));
        loginButton.setText("");
        SpannableString s = new SpannableString(Html.fromHtml("<u>登 录</u>"));
        // Html.fromHtml drops the <u> tags and keeps an underline span, so the text is three
        // characters long and 0..3 covers all of it.
        s.setSpan(new TextAppearanceSpan(getContext(), R.style.text_style_1), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s1 = new SpannableString("即享免费上网");
        s1.setSpan(new TextAppearanceSpan(getContext(), R.style.text_style_0), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginButton.append(s);
        loginButton.append(s1);
        functionview_top.setOnClickListener(new LoginOutTopClickListener(this));
        refreshScore();

    }

    /**
     * The order of steps matters: functionview_top is looked up before showLoginStatu, because
     * login and loginOut attach listeners to it.
     */
    public void init() {
        context=getContext();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.functionview, this, true);
        loginImage = (ImageView) findViewById(R.id.functiongview_top_image);
        loginButton = (TextView) findViewById(R.id.functiongview_person_login);
        scoreTextView = (TextView) findViewById(R.id.functiongview_person_score);
        mymsgButton = (FunctionButton) findViewById(R.id.functiongview_button_mymsg);
        mywifiButton = (FunctionButton) findViewById(R.id.functiongview_button_mywifi);
        // inflate with attachToRoot true returns this view itself, so view.findViewById and
        // this.findViewById search the same tree.
        lookpassButton = (FunctionButton) view.findViewById(R.id.functiongview_button_lookpass);
        meichantButton = (FunctionButton) view.findViewById(R.id.functiongview_button_meichant);
        invitefriendButton = (FunctionButton) view.findViewById(R.id.functiongview_button_invitefriend);
        attentionwechatButton = (FunctionButton) view.findViewById(R.id.functiongview_button_attentionwechat);
        moreButton = (FunctionButton) view.findViewById(R.id.functiongview_button_more);
        imgLoginDoll = (ImageView) view.findViewById(R.id.studymain_iv_logindoll);

        FunctionModel model;
        // The two -1 color arguments are the int 0xFFFFFFFF. Only this button takes its "doll"
        // flag from the model.
        model = new FunctionModel(getContext().getResources().getString(R.string.mymessage), -1, -1,
                R.drawable.functionview_mymsg, R.drawable.functionview_mymsg_click);
        mymsgButton.setText(model.getFunctionText());
        mymsgButton.setTextColor(model.getNormalColor(), model.getClickColor());
        mymsgButton.setIsdoll(model.getisDoll());
        mymsgButton.setImage(model.getNormalImage(), model.getClickImage());

        model = new FunctionModel(getContext().getResources().getString(R.string.mywifis), -1, -1,
                R.drawable.functionview_mywifi, R.drawable.functionview_mywifi_click);
        mywifiButton.setText(model.getFunctionText());
        mywifiButton.setTextColor(model.getNormalColor(), model.getClickColor());
        mywifiButton.setImage(model.getNormalImage(), model.getClickImage());

        model = new FunctionModel(getContext().getResources().getString(R.string.lookwifipass), -1, -1,
                R.drawable.functionview_lookwifipass, R.drawable.functionview_lookwifipass);
        lookpassButton.setText(model.getFunctionText());
        lookpassButton.setTextColor(model.getNormalColor(), model.getClickColor());
        lookpassButton.setImage(model.getNormalImage(), model.getClickImage());

        model = new FunctionModel(getContext().getResources().getString(R.string.recommend), -1, -1,
                R.drawable.recommendbutton_normal, R.drawable.recommendbutton_normal);
        meichantButton.setText(model.getFunctionText());
        meichantButton.setTextColor(model.getNormalColor(), model.getClickColor());
        meichantButton.setImage(model.getNormalImage(), model.getClickImage());

        model = new FunctionModel(getContext().getResources().getString(R.string.invitefriends), -1, -1,
                R.drawable.functionview_invitefriend, R.drawable.functionview_invitefriend);
        invitefriendButton.setText(model.getFunctionText());
        invitefriendButton.setTextColor(model.getNormalColor(), model.getClickColor());
        invitefriendButton.setImage(model.getNormalImage(), model.getClickImage());

        model = new FunctionModel(getContext().getResources().getString(R.string.attentionWeixin), -1, -1,
                R.drawable.functionview_attentionweixin, R.drawable.functionview_attentionweixin);
        attentionwechatButton.setText(model.getFunctionText());
        attentionwechatButton.setTextColor(model.getNormalColor(), model.getClickColor());
        attentionwechatButton.setImage(model.getNormalImage(), model.getClickImage());

        model = new FunctionModel(getContext().getResources().getString(R.string.more), -1, -1,
                R.drawable.functionview_more, R.drawable.functionview_more);
        moreButton.setText(model.getFunctionText());
        moreButton.setTextColor(model.getNormalColor(), model.getClickColor());
        moreButton.setImage(model.getNormalImage(), model.getClickImage());

        // This button and the next two are text-only. They get a 0x99FFFFFF normal color (white
        // with 0x99 alpha), style their first two characters, turn off background changes and
        // receive no images. Each string resource needs at least two characters, or setSpan
        // throws.
        changeButton = (FunctionButton) view.findViewById(R.id.functiongview_button_changecolor);
        model = new FunctionModel(getContext().getResources().getString(R.string.settings), 0x99FFFFFF, -1,
                R.drawable.feedback, R.drawable.feedback_click);
        SpannableString s = new SpannableString(model.getFunctionText());
        s.setSpan(new TextAppearanceSpan(getContext(), R.style.text_style_0), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        changeButton.setText(s);
        changeButton.setTextColor(model.getNormalColor(), model.getClickColor());
        changeButton.needChangeBackGround(false);


        feedbackButton = (FunctionButton) view.findViewById(R.id.functiongview_button_feedback);
        model = new FunctionModel(getContext().getResources().getString(R.string.yijian), 0x99FFFFFF, -1,
                R.drawable.feedback, R.drawable.feedback_click);
        SpannableString s1 = new SpannableString(model.getFunctionText());
        s1.setSpan(new TextAppearanceSpan(getContext(), R.style.text_style_0), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        feedbackButton.setText(s1);
        feedbackButton.setTextColor(model.getNormalColor(), model.getClickColor());
        feedbackButton.needChangeBackGround(false);

        aboutButton = (FunctionButton) view.findViewById(R.id.functiongview_button_about);
        model = new FunctionModel(getContext().getResources().getString(R.string.guanyu), 0x99FFFFFF, -1,
                R.drawable.aboutwifiunion, R.drawable.aboutwifiunion_click);
        SpannableString s2 = new SpannableString(model.getFunctionText());
        s2.setSpan(new TextAppearanceSpan(getContext(), R.style.text_style_0), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        aboutButton.setText(s2);
        aboutButton.setTextColor(model.getNormalColor(), model.getClickColor());
        aboutButton.needChangeBackGround(false);

        gameCenterButton = (FunctionButton) view.findViewById(R.id.functiongview_gane_center);
        model = new FunctionModel(getContext().getResources().getString(R.string.gamecenter), -1, -1,
                R.drawable.function_gamecenter, R.drawable.function_gamecenter);
        gameCenterButton.setText(model.getFunctionText());
        gameCenterButton.setTextColor(model.getNormalColor(), model.getClickColor());
        gameCenterButton.setImage(model.getNormalImage(), model.getClickImage());
        gameCenterButton.setOnTouchListener(new GameCenterTouchListener(this));

        functionview_top = (RelativeLayout) findViewById(R.id.functionview_top);
        showLoginStatu();

        meichantButton.setOnTouchListener(new MeichantTouchListener(this));
        mymsgButton.setOnTouchListener(new MyMsgTouchListener(this));
        mywifiButton.setOnTouchListener(new MywifiTouchListener(this));
        lookpassButton.setOnTouchListener(new LookPasswordTouchListener(this));
        feedbackButton.setOnTouchListener(new FeedbackTouchListener(this));
        aboutButton.setOnTouchListener(new AboutTouchListener(this));
        invitefriendButton.setOnTouchListener(new InviteTouchListener(this));
        changeButton.setOnTouchListener(new ChangeColorTouchListener(this));
        moreButton.setOnTouchListener(new MoreTouchListener(this));
        attentionwechatButton.setOnTouchListener(new AttentionWechatTouchListener(this));
        scoreTextView.setOnClickListener(new ScoreClickListener(this));
        // Image options used by the avatar loads: the default icon is shown while loading, for an
        // empty URI and on failure. Images are cached in memory and on disk, follow EXIF
        // orientation and are drawn with rounded corners of radius 90.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_icon_default).showImageForEmptyUri(R.drawable.user_icon_default).showImageOnFail(R.drawable.user_icon_default).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(90)).build();
    }

    /**
     * Rebuilds the score text from three appended spans: a fixed prefix, the underlined score in
     * text_style_1, and a fixed suffix. When currentMember is null the score shows "0". Clearing
     * first stops repeated calls from appending duplicates.
     */
    public void refreshScore() {
        scoreTextView.setText("");

        SpannableString s1 = new SpannableString("您有");
        s1.setSpan(new TextAppearanceSpan(getContext(), R.style.text_style_0), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String scoreString = "0";
        if (AppConfig.currentMember != null)
            scoreString = "" + AppConfig.currentMember.getScore();
        SpannableString s2 = new SpannableString(scoreString);
        s2.setSpan(new UnderlineSpan(), 0, scoreString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s2.setSpan(new TextAppearanceSpan(getContext(), R.style.text_style_1), 0, scoreString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s3 = new SpannableString("盟豆~");
        s3.setSpan(new TextAppearanceSpan(getContext(), R.style.text_style_0), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreTextView.append(s1);
        scoreTextView.append(s2);
        scoreTextView.append(s3);
    }

    /**
     * GONE, rather than INVISIBLE, also removes the doll image from the layout.
     */
    public void setIsdoll(boolean isdoll) {
        if (isdoll) {
            imgLoginDoll.setVisibility(View.VISIBLE);
        } else {
            imgLoginDoll.setVisibility(View.GONE);
        }
    }

    /**
     * Counts as logged in only when a member exists and has a non-empty username that does not
     * start with "yk". For example "yk123" shows the logged-out header.
     */
    public void showLoginStatu() {
        if (AppConfig.currentMember != null && !TextUtils.isEmpty(AppConfig.currentMember.getUsername()) && !AppConfig.currentMember.getUsername().startsWith("yk")) {
            login();
        } else {
            loginOut();
        }
    }
}
