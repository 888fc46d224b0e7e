/*
 * A user profile screen that shows either a logged-in view or a logged-out login prompt, chosen
 * again on every onResume from the shared AppConfig.currentMember. login fills in the name, sex or
 * age and avatar from the member record, from its union info JSON or from a stored QQ or WeChat
 * JSON result, depending on the "login_third_part" preference. The sign-in area is rebuilt from
 * PreferenceUtil.isSignedToday and the "signScore" preference, and a tap starts a SignCallback
 * task at most once while isQianDaoing is set. The score text is refreshed one second later on the
 * UI thread. Other panels are shown or hidden by runnables posted to MainActivity's handler.
 */
package com.renbedex.wifiunion.settings.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.renbedex.RenbedexApplication;
import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.action.activity.ConsumptionActivity;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.executor.ExecutorHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class UserInfoActivity extends BaseSwipeBackActivity implements
		View.OnClickListener {
	private ImageView    user_iv_msgdoll;
	private TopBar       topBar; // 顶部的bar
	private ImageView    imgUserIcon; // 用户icon或登录
	private TextView     tvUserName;// 用户昵称
	private TextView     tvUserInfo;// 用户资料；
	private TextView     tvMyMsg;// 我的消息
	private TextView     tvMyWifi;// 我的wifi
	private TextView     tvSignScore;// 签到字样
	private TextView     tvSign;// 签到得积分
	private TextView     tvScoreDetail;// 收支明细
	private TextView	 tvScoreHoll;//积分钱包
	private TextView     tvGetScore;//赚取积分
	private LinearLayout layoutSign;// 签到按钮
	private LinearLayout layoutMiddle;// 中间的头像的区域
	private LinearLayout layoutMiddle2;// 中间的皇冠标示 和 微信邀请码的区域
	private TextView     tvWchatInvite;//微信邀请码
	/**
	 * Kept public and hidden at start in initHolder; hideAddScoreLayout posts the runnable that
	 * works on it after a delay.
	 */
	public LinearLayout  addScoreLayout;//增加的积分对话框
	public TextView      addScoreTextView;//增加的积分
	Context              mContext;//当前上下文
	//用户积分
	TextView tvUserScore;
	private DisplayImageOptions options = null; // 图像加载的引擎)
	Handler handler = new Handler();
	/**
	 * Set true when a sign task is started, so further taps on the sign button do nothing while it
	 * stays true.
	 */
	boolean isQianDaoing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		// The layout must be set before initHolder looks up views, and initData and bindListener
		// then use the fields initHolder fills.
		setContentView(R.layout.activity_user_info);
		initHolder();
		initData();
		bindListener();
	}
	/**
	 * 初始化建立关联
	 */
	private void initHolder() {
		topBar= (TopBar) findViewById(R.id.activity_userinfo_main_top);
		imgUserIcon = (ImageView) findViewById(R.id.imgUserIcon);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvUserScore = (TextView) findViewById(R.id.tvUserScore);
		tvMyMsg = (TextView) findViewById(R.id.tvMyMsg);
		tvMyWifi = (TextView) findViewById(R.id.tvMyWifi);
		tvScoreDetail = (TextView) findViewById(R.id.tvScoreDetail);
		tvScoreHoll=(TextView) findViewById(R.id.tvScoreHoll);
		tvGetScore=(TextView) findViewById(R.id.tvGetScore);
		user_iv_msgdoll=(ImageView) findViewById(R.id.user_iv_msgdoll);
		// The field names and ids are crossed here: tvSign takes R.id.tvSignScore and tvSignScore
		// takes R.id.tvSign. The rest of the class uses the fields, so changing either id means
		// checking both.
		tvSign= (TextView) findViewById(R.id.tvSignScore);
		layoutSign = (LinearLayout) findViewById(R.id.btnSign);
		tvSignScore = (TextView) findViewById(R.id.tvSign);
		tvUserInfo= (TextView) findViewById(R.id.tvUserInfo);
		layoutMiddle= (LinearLayout) findViewById(R.id.layoutMiddle);
		layoutMiddle2= (LinearLayout) findViewById(R.id.layoutMiddle2);
		tvWchatInvite=(TextView) findViewById(R.id.tvWchatInvite);
		addScoreLayout=(LinearLayout) findViewById(R.id.top_function_bottom_center);
		addScoreLayout.setVisibility(View.GONE);
		addScoreTextView=(TextView) findViewById(R.id.top_function_bottom_center_text);
	}

	/**
	 * 绑定事件监听器
	 */
	private void bindListener() {
		tvMyMsg.setOnClickListener(this);
		tvMyWifi.setOnClickListener(this);
		tvScoreDetail.setOnClickListener(this);
		tvScoreHoll.setOnClickListener(this);
		tvGetScore.setOnClickListener(this);
		layoutSign.setOnClickListener(this);
		tvWchatInvite.setOnClickListener(this);
	}

	/**
	 * 得到年龄的计算
	 */
	private int getAge(Date birthDay) {
		Calendar cal = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		int age = 0;
		if(birthDay!=null){
			now.setTime(new Date());
			cal.setTime(birthDay);
  
		    // A future birth date throws; login catches this along with parse errors and then
		    // shows only the sex.
		    if (cal.after(now)) { 
		           throw new IllegalArgumentException(
		                    "Can't be born in the future");  
		    }
		    age=now.get(Calendar.YEAR)-cal.get(Calendar.YEAR);
		    if(now.get(Calendar.DAY_OF_YEAR)< cal.get(Calendar.DAY_OF_YEAR)){ //如果再这天之前就减1
		       age=age-1;
		    }
		}
	    return age;
	}

	/**
	 * 初始化 ui 数据
	 */
	private void initData() {
		// 使用universal-image-loader插件读取网络图片
		// 显示图片的配置
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_icon_default)
				.showImageForEmptyUri(R.drawable.user_icon_default)
				.showImageOnFail(R.drawable.user_icon_default)
				.cacheInMemory(true) //缓存到内存
				.cacheOnDisk(true)//缓存到磁盘
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(90)) //显示圆角90px
				.build();
		
		//设置背景透明度
		layoutMiddle.getBackground().setAlpha(88);
		/*===========================头部====================================*/
			topBar.leftButton.setImageResource(R.drawable.back);
			topBar.titleText.setText(R.string.userinfo);
			topBar.leftButton.setOnClickListener(new UserInfoBackListener(this));
			topBar.rightButton.setImageResource(R.drawable.user_settings);
			topBar.rightButton.setOnClickListener(new OpenSettingsListener(this));

	}

	@Override
	protected void onResume() {

		// 先显示登录状态
		showLoginStatu();
		// 是否显示有新消息的小红点
		showOrHideDollImage();
		// 设置是否已经签到
		if (PreferenceUtil.isSignedToday()) {
			// An empty score makes signTommrow use the stored "signScore" preference, or table
			// entry 1 when none is stored.
			signTommrow("");
		} else {
			tvSignScore.setText(mContext
					.getString(R.string.qiandao));
			layoutSign.setEnabled(true);
			tvSign.setText("签到送盟豆");
		}
		super.onResume();
	}

	    //刷新积分
		public void refreshScore() {
			RenbedexApplication.runOnUiThreadDelay(new Runnable(){
	    		public void run() {
	    			if(AppConfig.currentMember!=null){
	    				tvUserScore.setText(AppConfig.currentMember.getUserscore()+"");
	    			}else{
	    				tvUserScore.setText("0");
	    			}
			   }
			},1000);
		}

    /**
     * 显示新消息红点
     */
	private void showOrHideDollImage() {
		// The red dot is shown only when the member exists and getHasnewmsg() equals 1; in every
		// other case it is hidden.
		if(AppConfig.currentMember!=null){
			//有新消息时显示红点
	     	if(AppConfig.currentMember.getHasnewmsg()==1){
	     		if(user_iv_msgdoll!=null) user_iv_msgdoll.setVisibility(View.VISIBLE);
	     	}else{
	     		if(user_iv_msgdoll!=null) user_iv_msgdoll.setVisibility(View.GONE);
	     	}
	     }else{
	    	 if(user_iv_msgdoll!=null) user_iv_msgdoll.setVisibility(View.GONE);
	    }
	}

	/**
	 * 目的是为了显示签到后的根据签到的积分显示的不同的样式
	 */
	void showSigned(String score) {
		// Both show methods hand the score to a runnable posted to MainActivity._instance.handler,
		// so they expect that instance and its handler to exist.
		ShowSignedRunnable showSignedRunnable = new ShowSignedRunnable(this,score);
		MainActivity._instance.handler.post(showSignedRunnable);
	}
	/**
	 * 显示签到面板
	 * 目的是为了显示签到后的根据签到的积分显示的不同的样式
	 */
	void showSignPanel(String score) {
		ShowSignPanelRunnable showSignPanelRunnable = new ShowSignPanelRunnable(this, score);
		MainActivity._instance.handler.post(showSignPanelRunnable);
	}


	/**
	 * 显示登陆时候的状态
	 * 用于显示登陆时候的状态
	 */
	public void showLoginStatu() {

		// Counts as logged in only when the member exists, has a non-empty username and the
		// username does not start with "yk". Everything else, including a null member, shows the
		// logged-out layout.
		if (AppConfig.currentMember != null&& !TextUtils.isEmpty(AppConfig.currentMember.getUsername())&& !AppConfig.currentMember.getUsername().startsWith("yk")) {
			login();
		} else {
			loginOut();
		}
	}

	/**
	 * 设置签到
	 * 用于设置签到
	 */
	private void setQianDao() {
		// The flag is tested and set on the calling thread before the task is queued through
		// ExecutorHelper.
		if (!isQianDaoing) {
			isQianDaoing = true;
			ExecutorHelper.executeTask(new SignCallback(this));
		}
	}

	/**
	 *登录
	 * 登录状态下需要显示的 头像、用户名、积分，以及积分相关操作按钮的变化
	 */
	private void login() {
		imgUserIcon.setImageResource(R.drawable.user_icon_default);
		layoutMiddle2.setVisibility(View.VISIBLE);
		topBar.rightButton.setVisibility(View.VISIBLE);

		// The same "GZH" plus user id string is what onClick copies to the clipboard.
		tvWchatInvite.setText("GZH" + AppConfig.currentMember.getUserid());

		String loginType = PreferenceUtil.getPreference("login_third_part");
		if (TextUtils.isEmpty(loginType)) {// 正常登录的
			// Shows the first three and last three characters with "****" between them, so
			// "abcdefghij" becomes "abc****hij". This expects a username of at least three
			// characters.
			tvUserName.setText(AppConfig.currentMember.getUsername().substring(
					0, 3)
					+ "****"
					+ AppConfig.currentMember.getUsername().substring(
							AppConfig.currentMember.getUsername().length() - 3,
							AppConfig.currentMember.getUsername().length()));
			/*===========================展示用户信息===============================*/
    	     String unionInfoString=AppConfig.currentMember.getUnionInfo();
		  
		  if (!TextUtils.isEmpty(unionInfoString)) {
				try {
     			   // Values from the union info JSON overwrite iconUrl, sex and age on the shared
     			   // member object. getString throws on a missing key, so any fields set before
     			   // the failure stay set and the rest keep their old values.
     			   JSONObject unionInfojsonObj = new JSONObject(unionInfoString);
					AppConfig.currentMember.setIconUrl(unionInfojsonObj.getString("iconUrl"));// 头像url
					AppConfig.currentMember.setSex(unionInfojsonObj.getString("sex"));
					AppConfig.currentMember.setAge(unionInfojsonObj.getString("age"));
				} catch (Exception e) {
				   e.printStackTrace();
				}
				
			}
		 
		  String thisSex=AppConfig.currentMember.getSex();
		  String thisAge=AppConfig.currentMember.getAge();
		  
		  // The info line is hidden only when sex and age are both empty. Otherwise it shows the
		  // sex, then two tabs, then the age in years.
		  if(TextUtils.isEmpty(thisSex)&&TextUtils.isEmpty(thisAge))
		  {
			  tvUserInfo.setVisibility(View.GONE);
		  }else{
			  tvUserInfo.setVisibility(View.VISIBLE);
			  if(!TextUtils.isEmpty(thisAge)){
				  SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 	
				  Date date;
				try {
					// The age field holds a yyyy-MM-dd birth date and is turned into years. A
					// parse failure or a future date falls back to showing the sex alone.
					date = formatter.parse(thisAge);
					int age=getAge(date);
					tvUserInfo.setText((TextUtils.isEmpty(thisSex)?"":(thisSex+"\t\t"))+
							(TextUtils.isEmpty(thisAge)?"":age));
				} catch (Exception e) {
					tvUserInfo.setText((TextUtils.isEmpty(thisSex)?"":thisSex));
					e.printStackTrace();
				}
			  }else{
				  tvUserInfo.setText((TextUtils.isEmpty(thisSex)?"":thisSex));
			  }
		}
	    	     
		  if (!TextUtils.isEmpty(AppConfig.currentMember.getIconUrl())) {
				ImageLoader.getInstance().displayImage(
						AppConfig.currentMember.getIconUrl(), imgUserIcon,
						options);
			}
	   /*===========================展示用户信息结束===============================*/
		} else {// 第三方登录的
			// When loginType is neither "qq" nor "weixin", neither branch runs, so the name, info
			// and icon keep their earlier values.
			if ("qq".equals(loginType)) {
				
				String json = PreferenceUtil.getPreference("qq_json_result");
				
				// With no stored JSON the masked username is shown and the info line is made
				// visible, but its text is not set here.
				if (TextUtils.isEmpty(json)) {
					tvUserName.setText(AppConfig.currentMember.getUsername()
							.substring(0, 3) + "****"
							+ AppConfig.currentMember.getUsername().substring(
								AppConfig.currentMember.getUsername().length() - 3,
								AppConfig.currentMember.getUsername().length()));
					tvUserInfo.setVisibility(View.VISIBLE);
				} else {
					// The info line is hidden first and shown again only when the JSON has a
					// non-empty "gender".
					tvUserInfo.setVisibility(View.GONE);
					try {
						JSONObject jsonObj = new JSONObject(json);
						tvUserName.setText(jsonObj.getString("nickname"));
						if(!TextUtils.isEmpty(jsonObj.getString("gender"))){
							tvUserInfo.setVisibility(View.VISIBLE);
							tvUserInfo.setText(jsonObj.getString("gender"));
						}
						ImageLoader.getInstance().displayImage(
								jsonObj.getString("figureurl_qq_2"), imgUserIcon,
								options);
					} catch (JSONException e) {
						tvUserName
								.setText(AppConfig.currentMember.getUsername()
										.substring(0, 3)
										+ "****"
										+ AppConfig.currentMember.getUsername()
												.substring(
														AppConfig.currentMember
																.getUsername()
																.length() - 3,
														AppConfig.currentMember
																.getUsername()
																.length()));
						tvUserInfo.setVisibility(View.GONE);
						e.printStackTrace();
					}

				}
			} else if ("weixin".equals(loginType)) {
				String json = PreferenceUtil
						.getPreference("weixin_json_result");
				if (TextUtils.isEmpty(json)) {
					tvUserName.setText(AppConfig.currentMember.getUsername()
							.substring(0, 3)
							+ "****"
							+ AppConfig.currentMember.getUsername().substring(
								AppConfig.currentMember.getUsername().length() - 3,
								AppConfig.currentMember.getUsername().length()));
					tvUserInfo.setVisibility(View.VISIBLE);
				} else {
					tvUserInfo.setVisibility(View.GONE);
					try {
						JSONObject jsonObj = new JSONObject(json);
						tvUserName.setText(jsonObj.getString("nickname"));
						// WeChat "sex" is "1" for 男 and "2" for 女; any other non-empty value
						// leaves the line visible but blank.
						String gender=jsonObj.getString("sex");
						if(!TextUtils.isEmpty(gender)){
							tvUserInfo.setVisibility(View.VISIBLE);
							if(!TextUtils.isEmpty(gender)){
							    if("1".equals(gender)){
							    	tvUserInfo.setText("男"); 
							    }else if("2".equals(gender)){
							    	tvUserInfo.setText("女"); 
							    }else{
							    	tvUserInfo.setText(""); 
							    }
							}else{
								tvUserInfo.setText("");
							}
							
						}
						ImageLoader.getInstance().displayImage(
								jsonObj.getString("headimgurl"), imgUserIcon,
								options);
					} catch (JSONException e) {
						tvUserName
								.setText(AppConfig.currentMember.getUsername()
										.substring(0, 3)
										+ "****"
										+ AppConfig.currentMember.getUsername()
												.substring(
														AppConfig.currentMember
																.getUsername()
																.length() - 3,
														AppConfig.currentMember
																.getUsername()
																.length()));
						tvUserInfo.setVisibility(View.GONE);
						e.printStackTrace();
					}

				}
			}

		}
		// Runs after every login branch, so the score text is refreshed one second later whichever
		// branch ran.
		refreshScore();
	}

	/**
	 * 登出
	 *  loginOut状态下 需要显示的 头像、用户名、积分，以及积分相关操作按钮的变化
	 */
	private void loginOut() {
	     imgUserIcon.setImageResource(R.drawable.user_icon_default);
		 layoutMiddle2.setVisibility(View.GONE);
		 // A view keeps only one click listener, so IconClickListener, set a few steps later, is
		 // the one in effect for the icon.
		 imgUserIcon.setOnClickListener(new IconLoginListener(this));
		 tvUserName.setText("");
			SpannableString spannableString=new SpannableString(Html.fromHtml("<u>"+ "登 录"+"</u>"));
			TextAppearanceSpan ts=new TextAppearanceSpan(mContext, R.style.text_style_1);
			// The underlined text from Html.fromHtml is the three characters "登 录", including the
			// space, so the span covers 0 to 3. The second string is six characters, matching 0 to
			// 6. Changing either text without changing these ends makes setSpan throw.
			spannableString.setSpan(ts, 0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			SpannableString ss=new SpannableString("即享免费上网");
			TextAppearanceSpan ts2=new TextAppearanceSpan(mContext, R.style.text_style_0);
			ss.setSpan(ts2, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Appending after setText("") builds the name line out of the two styled pieces.
			tvUserName.append(spannableString);
			tvUserName.append(ss);
			imgUserIcon.setOnClickListener(new IconClickListener(this));
			tvUserName.setOnClickListener(new UserNameLoginListener(this));
			tvUserInfo.setVisibility(View.GONE);
			topBar.rightButton.setVisibility(View.GONE);
			refreshScore();
	}

	/**
	 * 点击事件
	 * @param  view 传递不同的view
	 */
	@Override
	public void onClick(View view) {
		/*===========================消息===============================*/
		if (view == tvMyMsg) {
			MobclickAgent.onEvent(mContext, "Functionview_mymsg");
			// The message and WiFi entries only check for a null member, while the wallet entry
			// below also sends "yk" usernames to login. Login screens use request code 2, so
			// onActivityResult never finishes this screen because of them.
			if(AppConfig.currentMember==null){//未登录
				startActivityForResult(new Intent(UserInfoActivity.this, LoginActivity.class), 2);
			}else{
			  startActivityForResult(new Intent(mContext, MymsgActivity.class), 0);
			}
		/*===========================WIFI===============================*/	
		} else if (view == tvMyWifi) {
			MobclickAgent.onEvent(mContext, "Functionview_mywifi");
			if(AppConfig.currentMember==null){//未登录
				startActivityForResult(new Intent(UserInfoActivity.this, LoginActivity.class), 2);
			}else{
			 startActivityForResult(new Intent(mContext, MywifiActivity.class), 0);
			}
			
		/*===========================收支明细===============================*/	
		} else if (view == tvScoreDetail) {
			startActivityForResult(new Intent(mContext, IntegralDetailActivity.class), 0);
	    /*===========================积分钱包===============================*/	
		}else if (view == tvScoreHoll) {
			if (AppConfig.currentMember == null || AppConfig.currentMember.getUsername().startsWith("yk")) {// 没登录的
				startActivityForResult(new Intent(UserInfoActivity.this, LoginActivity.class),2);
			} else {// 已登录的
				Intent intent = new Intent();
				intent.setClass(mContext, ConsumptionActivity.class);
				startActivityForResult(intent, 0);
			}
		}
		/*===========================赚取积分===============================*/	
		else if (view == tvGetScore) {
			Intent intent = new Intent();
			intent.setClass(mContext, GetSorceActivity.class);
			startActivityForResult(intent, 0);
	    /*===========================签到===============================*/	
		} else if (view == layoutSign) {//点击签到
			setQianDao();
		/*===========================复制微信===============================*/	
		}else if(view==tvWchatInvite){//复制到剪贴板
        	ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); 
	         
        	// Reads the member without a null check, so this tap expects a logged-in member.
        	clipboard.setPrimaryClip(ClipData.newPlainText("simple text", "GZH" + AppConfig.currentMember.getUserid()));
	         
        	  ToastUtil.show("GZH" + AppConfig.currentMember.getUserid()+"已复制", Toast.LENGTH_SHORT);
         }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only screens started with request code 0 that return result 100 close this screen; any
		// other result is ignored.
		if (requestCode == 0 && resultCode == 100) {
			finish();// 关闭当前的 activity
		}
	}

	/**
	 * 显示已签到状态以及明日签到可得的盟豆
	 */
	final void signTommrow(String score) {
		tvSignScore.setText(mContext
				.getString(R.string.yiqiandao));
		layoutSign.setEnabled(false);
		String signScoreString = PreferenceUtil.getPreference("signScore");
		if (!TextUtils.isEmpty(signScoreString)) {
			for (int i = 0; i < AppConfig.getQiandaoScores().length; i++) {
				if (signScoreString.equals(AppConfig.getQiandaoScores()[i])) {
					if (i != AppConfig.getQiandaoScores().length - 1) {
						signScoreString = AppConfig.getQiandaoScores()[i + 1];
						break;
					}
				}
			}
			tvSign.setText(Html.fromHtml("<font color=#a9a9a9>"+"明日"+"</font>"+"<font color=#f2ae4a>"+signScoreString+"</font>"+"<font color=#a9a9a9>"+"盟豆"+"</font>"));
		} else {
			if(!TextUtils.isEmpty(score)){
				// Without a stored score, the passed score is parsed and capped at 6 to index the
				// score table: "3" shows entry 3 and "10" shows entry 6. A non-numeric string
				// makes Integer.parseInt throw.
				int scoreTemp = Integer.parseInt(score);
				int t;
				if (scoreTemp <= 6) {
					t = scoreTemp;
				} else {
					t = 6;
			    }
				tvSign.setText(Html.fromHtml("<font color=#a9a9a9>"+"明日"+"</font>"+"<font color=#f2ae4a>"+AppConfig.getQiandaoScores()[t]+"</font>"+"<font color=#a9a9a9>"+"盟豆"+"</font>"));
		     }else{
		    	 // Both empty gives table entry 1.
		    	 tvSign.setText(Html.fromHtml("<font color=#a9a9a9>"+"明日"+"</font>"+"<font color=#f2ae4a>"+AppConfig.getQiandaoScores()[1]+"</font>"+"<font color=#a9a9a9>"+"盟豆"+"</font>"));
		    }
		}
	}

	/**
	 * 隐藏提示面板
	 */
	void hideAddScoreLayout() {
		HideAddScoreRunnable hideAddScoreRunnable=new HideAddScoreRunnable(this);
		// The hide runnable runs 2000 ms after the call, on MainActivity's handler.
		MainActivity._instance.handler.postDelayed(hideAddScoreRunnable, 2000);
	}
}
