/*
 * Shows the details of one WeChat public account from the Intent that started it, and leads on to
 * either the reward rules screen or the follow screen. toWeChatDetailActivity packs a
 * WechatAccountInfo into extras. onCreate then finds the views, fills them from those extras and
 * attaches click handlers, in that order. The kept Intent is the only source of the account data
 * passed to later screens. Following requires PreferenceUtil.isNotYkUser to be true; otherwise a
 * login prompt offers LoginActivity.
 */
package com.renbedex.wifiunion.action.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.DialogPwdin;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.action.model.WechatAccountInfo;

public class WeiChatDetailAcvtivity extends BaseSwipeBackActivity implements
														View.OnClickListener{
	private TopBar topBar;
	private ImageView imgWeichatIcon;
	private TextView tvWeichatName;
	private TextView tvWeichatDes,tvWeichatScore;
	private Button btnWeichatAtt;
	private String weichatCodeUrl;
	/**
	 * The icon uses one placeholder for loading, for an empty URI and for failure. Caching in
	 * memory and on disk is enabled, and EXIF data is considered.
	 */
	private DisplayImageOptions options=null;
	private String followDay="";
	/**
	 * The starting Intent is kept so onClick can copy its extras into the next screen's Intent.
	 */
	private Intent intent=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weichat_sub);
		initHolder();
		initData();
		bindListener();
	}
	/**
	 * Must run before initData and bindListener, because both use the view fields it assigns.
	 */
	private void initHolder(){
		topBar = (TopBar)findViewById(R.id.activity_weichat_top);
		imgWeichatIcon=(ImageView)findViewById(R.id.imgWeichatIcon);
		tvWeichatName=(TextView)findViewById(R.id.tvWeichatName);
		tvWeichatDes=(TextView)findViewById(R.id.tvWeichatDes);
		tvWeichatScore=(TextView)findViewById(R.id.tvWeichatScore);
		btnWeichatAtt=(Button)findViewById(R.id.btnWeichatAttention);
	}
	/**
	 * Sets up the top bar with a back arrow and BackClickListener, builds the icon options, then
	 * fills every view from the extras.
	 */
	private void initData(){
		topBar.titleText.setText("公众号详情");
		topBar.leftButton.setImageResource(R.drawable.back);
		topBar.leftButton.setOnClickListener(new BackClickListener(this));
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.jiazai_touxiang) //加载图片时的图片
        .showImageForEmptyUri(R.drawable.jiazai_touxiang) //没有图片资源时的默认图片
        .showImageOnFail(R.drawable.jiazai_touxiang) //加载失败时的图片
        .cacheInMemory(true)//启用内存缓存
        .cacheOnDisk(true)//启用外存缓存
        .considerExifParams(true)
        .build();
        intent=getIntent();
        weichatCodeUrl=intent.getStringExtra("weichatcode");
        followDay=intent.getStringExtra("followday");
		ImageLoader.getInstance().displayImage(intent.getStringExtra("icon"), imgWeichatIcon, options);
		tvWeichatName.setText(intent.getStringExtra("name"));
		// An empty or missing description shows 暂无, the same default that toWeChatDetailActivity
		// stores.
		tvWeichatDes.setText(Html.fromHtml("<big>功能介绍</big>"+"&nbsp;&nbsp;"+"<font color=#808080>"+(TextUtils.isEmpty(intent.getStringExtra("description"))?"暂无":intent.getStringExtra("description"))+"</font>"));
		// The score is inserted into underlined, coloured HTML followed by the bean label. The
		// whole line is the tap target that bindListener sets.
		tvWeichatScore.setText(Html.fromHtml("<big>关注赠送&nbsp;&nbsp;<u><font color=#fea101><big>"+intent.getStringExtra("score") +"</font></u></big></big><font color=#808080>&nbsp;盟豆</font>"));
	}
	/**
	 * 监听事件
	 */
	private void bindListener() {
		tvWeichatScore.setOnClickListener(this);
		btnWeichatAtt.setOnClickListener(this);
	}

	/**
	 * Static entry point: it copies the info fields into extras under the keys that initData and
	 * onClick read, then starts this screen from the given activity. Later reads use
	 * getStringExtra for score, id and followday, and getIntExtra for isForward, so only values
	 * stored with those types are read back.
	 */
	public static void toWeChatDetailActivity(WechatAccountInfo info, Activity activity){
		Intent intent=new Intent();
		intent.setClass(activity, WeiChatDetailAcvtivity.class);
		intent.putExtra("id", info.getWeiChatId());
		intent.putExtra("icon", info.getWeiChatIcon());
		intent.putExtra("name", info.getWeiChatName());
		intent.putExtra("description", TextUtils.isEmpty(info.getBrief())?"暂无":info.getBrief());
		intent.putExtra("score", info.getScore());
		intent.putExtra("followday", info.getFollowDay());
		intent.putExtra("weichatcode", info.getWechatCode());
		intent.putExtra("isForward", info.getIsforward());
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Tapping the score opens RewardRuleActivity with the same account extras. This screen
		// stays open underneath.
		if(v == tvWeichatScore){//关注即有盟豆奖励
			Intent intent=new Intent();
			intent.setClass(this, RewardRuleActivity.class);
			intent.putExtra("id", this.intent.getStringExtra("id"));
			intent.putExtra("icon", this.intent.getStringExtra("icon"));
			intent.putExtra("name", this.intent.getStringExtra("name"));
			intent.putExtra("description", this.intent.getStringExtra("description"));
			intent.putExtra("score", this.intent.getStringExtra("score"));
			intent.putExtra("followday", this.intent.getStringExtra("followday"));
			startActivity(intent);
		}else if(v == btnWeichatAtt){
			// If isNotYkUser is false, the login prompt appears instead of the follow screen.
			if(!PreferenceUtil.isNotYkUser()){
				showLoginDialog();
			}else{
				// Passes the account extras, plus isForward (0 when absent), to
				// AttentionMengdouActivity, then finishes this screen. Going back from there
				// therefore skips the detail page.
				Intent intent=new Intent();
				intent.setClass(this, AttentionMengdouActivity.class);
				intent.putExtra("id", this.intent.getStringExtra("id"));
				intent.putExtra("icon", this.intent.getStringExtra("icon"));
				intent.putExtra("name", this.intent.getStringExtra("name"));
				intent.putExtra("description", this.intent.getStringExtra("description"));
				intent.putExtra("score", this.intent.getStringExtra("score"));
				intent.putExtra("followday", this.intent.getStringExtra("followday"));
				intent.putExtra("isForward", this.intent.getIntExtra("isForward",0));
				startActivity(intent);
				finish();
			}		
		}
	}
	
	/**
	 * 登录提示
	 */
    private void showLoginDialog(){
    	// A new dialog is created on each call. show runs before the title, buttons and body are
    	// set, so these are filled in on the visible dialog.
    	DialogPwdin dialog = new DialogPwdin(this);
		if (!dialog.isShowing()) {
			dialog.show();
		}
		dialog.setDialogTitle(getResources().getString(R.string.app_tip), null);
		TextView tervTextView =new TextView(this);
		tervTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tervTextView.setText("登录后可关注公众号获得盟豆奖励。");
		tervTextView.setVisibility(View.VISIBLE);
		tervTextView.setTextSize(16);
		
		// The left button opens login with request code 2. The right button and cancelling only
		// close the dialog.
		dialog.leftButton.setText("确认");
		dialog.leftButton.setOnClickListener(new LoginConfirmListener(this, dialog));
		dialog.rightButton.setText("取消");
		dialog.rightButton.setOnClickListener(new LoginCancelListener(this, dialog));
		dialog.setOnCancelListener(new DialogCancelListener(this));
		// The center area is cleared before the message view is added, so only this text appears
		// in the body.
		dialog.getCenterView().removeAllViews();
		dialog.addCenterView(tervTextView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
