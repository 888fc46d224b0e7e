/*
 * Drives the header of the main screen that shows the current Wi-Fi state by switching between
 * three layouts: connected, not connected and no Wi-Fi. refreshCurrentWifiModel fills the
 * connected layout and stores the model that click handling, sharing and comment counting read
 * later, while the show/hide methods clear it. Status updates flow through changeConnectState and
 * showConnectState, which also show or hide the function tiles and the ad banner, whose WebView is
 * loaded by a task on ExecutorHelper. The comment count is requested from CommentApi with this
 * view as listener and read back from CommentCountCache in onResponse. The view casts its context
 * to MainActivity and uses MainActivity._instance, so it must live inside that activity.
 */
package com.renbedex.wifiunion.wifi.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renbedex.base.util.NetworkUtil;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.base.util.WifiinUtil;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.PasswordManager;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.WifiConnectionManager;
import com.renbedex.wifiunion.comment.CommentMainActivity;
import com.renbedex.wifiunion.comment.model.CommentData;
import com.renbedex.wifiunion.comment.model.CommentType;
import com.renbedex.wifiunion.comment.net.CommentApi;
import com.renbedex.wifiunion.comment.net.CommentCountCache;
import com.renbedex.wifiunion.service.connect.AdExitClickListener;
import com.renbedex.wifiunion.service.connect.ConnectStateHelper;
import com.renbedex.wifiunion.async.listener.ResponseListener;
import com.renbedex.wifiunion.executor.ExecutorHelper;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.settings.activity.PerfectinfoActivity;
import com.renbedex.wifiunion.settings.activity.WifiInformationActivity;
import com.renbedex.wifiunion.ui.smoothprogress.SmoothProgressBar;
import com.renbedex.wifiunion.wifi.activity.ShareWifiActivity;
import com.renbedex.wifiunion.wifi.activity.SpeedActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own tiles and as the ResponseListener that
 * CommentApi.requestCount calls back when a comment count arrives.
 */
public class ConnectView extends RelativeLayout implements View.OnClickListener,ResponseListener,AdExitClickListener{
	
	public RelativeLayout connectedLayout;
	public LinearLayout noConnectLayout;
	public RelativeLayout noWifiLayout;
	public TextView connectText;
	public TextView statueText;
	public ImageView wifiTypeImage;
	public TextView nameText;
	public TextView descriptionText;
	public ImageView authImg;
	public ImageView editImg;
	public LinearLayout speedItem;
	public LinearLayout breakOffItem;
	public LinearLayout shareItem;
	public RelativeLayout commentItemLayout;
	public LinearLayout commentItem;
	public ImageView speedImage;
	public TextView speedTitle;
	public TextView speedText;
	public TextView shareText;
	public TextView breakOffText;
	public TextView commentText;
	public LinearLayout wifiFeaderFunctionsLayout;
	public SmoothProgressBar wifiHeaderConnectProgress;
	WebView adWebView;
	RelativeLayout layoutBanner;
	ImageView imgAdExit;
	private RelativeLayout layoutHeaderIcon;
	/**
	 * Set only by refreshCurrentWifiModel and cleared to null by showNoConnectView, showNoWifiView
	 * and hideViews; onClick, modifyCommentNum and changeConnectState all read it, so after a
	 * clear they act as if nothing is connected.
	 */
	private WifiInfoModel currentWifiModel;
	TextView wifiCheck;
	ProgressBar progress;
	/**
	 * Checked by showAd, which submits no ad load while this is true.
	 */
	boolean isCancel = false;
	public ConnectView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Because attachToRoot is true, inflate returns this view itself, so lookups through v and
		// plain findViewById search the same tree.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.wifi_header, this, true);
		connectedLayout = (RelativeLayout)v.findViewById(R.id.wifi_header_connected_layout);
		noConnectLayout = (LinearLayout)v.findViewById(R.id.wifi_header_noconnect_layout);
		noWifiLayout = (RelativeLayout)v.findViewById(R.id.wifi_header_nowifi_layout);
		initConnectView(v);
		wifiHeaderConnectProgress = (SmoothProgressBar)v.findViewById(R.id.wifi_header_connect_progress);
		// Must run after inflation, since the banner, WebView and exit icon come from the same
		// wifi_header layout.
		initBanner();
	}
	
	private void initBanner() {
		layoutBanner = (RelativeLayout)findViewById(R.id.layoutBanner);
		adWebView = (WebView)findViewById(R.id.adWebView);
		imgAdExit = (ImageView)findViewById(R.id.imgAdExit);
		// Configures the ad WebView with JavaScript and DOM storage on, images loading
		// automatically, zoom off and no saved passwords.
		adWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		adWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		adWebView.getSettings().setJavaScriptEnabled(true);
		adWebView.getSettings().setBlockNetworkImage(false);
		adWebView.getSettings().setDomStorageEnabled(true);
		adWebView.getSettings().setLoadWithOverviewMode(true);
		adWebView.getSettings().setSavePassword(false);
		adWebView.getSettings().setSaveFormData(true);
		adWebView.getSettings().setLoadsImagesAutomatically(true);
		adWebView.getSettings().setSupportZoom(false);
		adWebView.getSettings().setUseWideViewPort(false);
		adWebView.getSettings().setBuiltInZoomControls(false);
		WebSettings webSettings = adWebView.getSettings();
		String userAgent = webSettings.getUserAgentString();
		// Appends a marker to the platform's default user agent instead of replacing it, so the
		// agent string keeps its normal browser fields.
		webSettings.setUserAgentString(userAgent + " wifiunion");
		// Each helper gets this view, so page events, the exit icon and long presses can act on
		// the banner through it.
		adWebView.setWebViewClient(new ConnectWebViewClient(this));
		imgAdExit.setOnClickListener(new CancelClickListener(this));
		adWebView.setOnLongClickListener(new AdLongClickListener(this));
	}

	private void initConnectView(View v) {
		wifiTypeImage = (ImageView)v.findViewById(R.id.wifiTypeimg);
		connectText = (TextView)v.findViewById(R.id.wifi_conntedstring);
		statueText = (TextView)v.findViewById(R.id.wifi_header_state);
		nameText = (TextView)v.findViewById(R.id.wifi_name);
		descriptionText = (TextView)v.findViewById(R.id.wifi_description);
		authImg = (ImageView)v.findViewById(R.id.wifi_header_auth_img);
		editImg = (ImageView)v.findViewById(R.id.wifi_header_edit_img);
		speedItem = (LinearLayout)v.findViewById(R.id.wifi_header_speed_item);
		shareItem = (LinearLayout)v.findViewById(R.id.wifi_header_share_item);
		commentItemLayout = (RelativeLayout)v.findViewById(R.id.wifi_header_comment_item_layout);
		commentItem = (LinearLayout)v.findViewById(R.id.wifi_header_comment_item);
		commentText = (TextView)v.findViewById(R.id.wifi_header_comment_text);
		// The "new" badge on the comment tile stays visible until the "first_comment" preference
		// is written, which happens the first time the comment tile is clicked.
		if(TextUtils.isEmpty(PreferenceUtil.getPreference("first_comment")))
			findViewById(R.id.comment_new).setVisibility(View.VISIBLE);
		breakOffItem = (LinearLayout)v.findViewById(R.id.wifi_header_breakoff_item);
		speedImage = (ImageView)v.findViewById(R.id.wifi_header_speed_item_img);
		speedTitle  = (TextView)v.findViewById(R.id.wifi_header_speed_item_title);
		speedText = (TextView)v.findViewById(R.id.wifi_header_speed_text);
		shareText = (TextView)v.findViewById(R.id.wifi_header_share_text);
		breakOffText = (TextView)v.findViewById(R.id.wifi_header_breakoff_text);
		wifiFeaderFunctionsLayout  = (LinearLayout)v.findViewById(R.id.wifi_header_functions);
		layoutHeaderIcon = (RelativeLayout)v.findViewById(R.id.layoutHeaderIcon);
		layoutHeaderIcon.setOnClickListener(this);
		wifiCheck = (TextView)findViewById(R.id.wifi_check);
		wifiCheck.setOnClickListener(new CheckClickListener(this));
		progress = (ProgressBar)findViewById(R.id.progress);
		// The network-check row and its spinner start hidden; startCheck, onNetCheck and
		// showConnectState toggle them later.
		progress.setVisibility(View.GONE);
		((ViewGroup)wifiCheck.getParent()).setVisibility(View.GONE);
	}

	/**
	 * Unlike showNoWifiView and hideViews, this also sets the shared
	 * ConnectStateHelper.isDisconnected flag.
	 */
	public void showNoConnectView(){
		currentWifiModel = null;
		connectedLayout.setVisibility(View.GONE);
		noConnectLayout.setVisibility(View.VISIBLE);
		noWifiLayout.setVisibility(View.GONE);
		ConnectStateHelper.isDisconnected = true;
	}
	
	@SuppressWarnings("deprecation")
	public void showAuthButton(boolean isShow){
		if(isShow){
			speedImage.setImageResource(R.drawable.auth_icon);
			speedTitle.setText(getContext().getResources().getString(R.string.portal_auth));
			speedText.setText(getContext().getResources().getString(R.string.notauth));
		}else{
			speedImage.setImageResource(R.drawable.wifi_cesu_icon);
			speedTitle.setText(getContext().getResources().getString(R.string.netspeed));
			speedText.setText(getContext().getResources().getString(R.string.nettest));
		}
		speedItem.setOnClickListener(this);
	}
	
	public void showNoWifiView(){
		currentWifiModel = null;
		connectedLayout.setVisibility(View.GONE);
		noConnectLayout.setVisibility(View.GONE);
		noWifiLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * A null model is ignored. A model whose status is the disconnected text is disconnected and
	 * forgotten, and MainActivity is told to show the no-connect view, without the model ever
	 * being stored here.
	 */
	public void refreshCurrentWifiModel(WifiInfoModel model) {
		if (model != null) {
			//if disconnected, remove the wifi
			if (!TextUtils.isEmpty(model.wifiStatus) && model.wifiStatus.equals("已断开")) {
				WifiConnectionManager.getInstance().disconnectAndForget(model);
				MainActivity._instance.showNoConnectView();
				return;
			}
			currentWifiModel = model;
			connectedLayout.setVisibility(View.VISIBLE);
			noConnectLayout.setVisibility(View.GONE);
			noWifiLayout.setVisibility(View.GONE);
			
			setWifiTypeImage(model);
			showConnectState(model.wifiStatus);
			nameText.setText(model.ssid);
			// Only netType values above 1 show the auth badge; 0 and 1 hide it.
			if (model.netType > 1)
				authImg.setVisibility(View.VISIBLE);
			else
				authImg.setVisibility(View.GONE);
			// An empty description, or the placeholder text for open networks that may need a
			// login page, is replaced with the unlocked label.
			if (!TextUtils.isEmpty(model.description) && !model.description.equals("无密码，但可能需要页面登录")) {
				descriptionText.setText(model.description);
			} else {
				descriptionText.setText("已解锁");
			}
			// With netType above 0 the tile reads as already shared and is disabled with no
			// listener. With netType 0 it becomes a clickable share tile. In both cases authType 2
			// hides the tile.
			if (model.netType > 0) {
				shareItem.setVisibility(View.VISIBLE);
				shareText.setText("已分享");
				shareItem.setEnabled(false);
				shareItem.setOnClickListener(null);
				if(model.authType == 2)
					shareItem.setVisibility(View.GONE);
			} else {
				if (model.authType == 2)
					shareItem.setVisibility(View.GONE);
				else {
					shareItem.setVisibility(View.VISIBLE);
					shareText.setText(getContext().getResources().getString(R.string.getCharacter));
					shareItem.setEnabled(true);
					shareItem.setOnClickListener(this);
				}
			}
			commentItem.setOnClickListener(this);
			speedItem.setOnClickListener(this);
			breakOffItem.setOnClickListener(this);
			editImg.setOnClickListener(this);
			// The label is reset only when no count is cached for this router MAC. A cached count
			// keeps the current text until the request below answers through onResponse.
			if (CommentCountCache.countMap.get(model.routeMac) == null) {
				commentText.setText("评论");
			}
			// The answer arrives in onResponse, which reads the count from CommentCountCache
			// rather than from the response object.
			CommentApi.requestCount(model.routeMac, this);
		
		}
		
	}

	/**
	 * netType 1 and 2 share the alliance icon. 0, negative values and any value above 6 fall to
	 * the unlock icon.
	 */
	private void setWifiTypeImage(WifiInfoModel model) {
		switch (model.netType) {
		case 1:
		case 2:
			setAllianceWifiImage(model);
			break;
		case 3:
			setRenbedexWifiImage(model);
			break;
		case 4:
			setChinaNetWifiImage(model);
			break;
		case 5:
			setCMCCWifiImage(model);
			break;
		case 6:
			setChinaNetUnicomWifiImage(model);
			break;
		default:
			setUnlockWifiImage(model);
			break;
		}
	}

	/**
	 * Signal strength is bucketed by integer division by 20. For example, 65/20 = 3 gives level_3,
	 * 0–39 gives level_1, and 80 or more gives level_4. Every icon setter below uses the same
	 * mapping.
	 */
	private void setAllianceWifiImage(WifiInfoModel model) {
		int level = model.wifiLevel/20;
		switch (level) {
		case 0:
		case 1:
			wifiTypeImage.setImageResource(R.drawable.alliance_logo_level_1);
			break;
		case 2:
			wifiTypeImage.setImageResource(R.drawable.alliance_logo_level_2);
			break;
		case 3:
			wifiTypeImage.setImageResource(R.drawable.alliance_logo_level_3);
			break;
		case 4:
		case 5:
			wifiTypeImage.setImageResource(R.drawable.alliance_logo_level_4);
			break;
		default:
			wifiTypeImage.setImageResource(R.drawable.alliance_logo_level_4);
			break;
		}
	}

	private void setUnlockWifiImage(WifiInfoModel model) {
		int level = model.wifiLevel/20;
		switch (level) {
		case 0:
		case 1:
			wifiTypeImage.setImageResource(R.drawable.unlock_logo_level_1);
			break;
		case 2:
			wifiTypeImage.setImageResource(R.drawable.unlock_logo_level_2);
			break;
		case 3:
			wifiTypeImage.setImageResource(R.drawable.unlock_logo_level_3);
			break;
		case 4:
		case 5:
			wifiTypeImage.setImageResource(R.drawable.unlock_logo_level_4);
			break;
		default:
			wifiTypeImage.setImageResource(R.drawable.unlock_logo_level_4);
			break;
		}
	}

	private void setRenbedexWifiImage(WifiInfoModel model) {
		int level = model.wifiLevel/20;
		switch (level) {
		case 0:
		case 1:
			wifiTypeImage.setImageResource(R.drawable.renbedex_logo_level_1);
			break;
		case 2:
			wifiTypeImage.setImageResource(R.drawable.renbedex_logo_level_2);
			break;
		case 3:
			wifiTypeImage.setImageResource(R.drawable.renbedex_logo_level_3);
			break;
		case 4:
		case 5:
			wifiTypeImage.setImageResource(R.drawable.renbedex_logo_level_4);
			break;
		default:
			wifiTypeImage.setImageResource(R.drawable.renbedex_logo_level_4);
			break;
		}
	}

	private void setChinaNetWifiImage(WifiInfoModel model) {
		int level = model.wifiLevel/20;
		switch (level) {
		case 0:
		case 1:
			wifiTypeImage.setImageResource(R.drawable.chinanet_logo_level_1);
			break;
		case 2:
			wifiTypeImage.setImageResource(R.drawable.chinanet_logo_level_2);
			break;
		case 3:
			wifiTypeImage.setImageResource(R.drawable.chinanet_logo_level_3);
			break;
		case 4:
		case 5:
			wifiTypeImage.setImageResource(R.drawable.chinanet_logo_level_4);
			break;
		default:
			wifiTypeImage.setImageResource(R.drawable.chinanet_logo_level_4);
			break;
		}
	}
	private void setChinaNetUnicomWifiImage(WifiInfoModel model) {
		int level = model.wifiLevel/20;
		switch (level) {
		case 0:
		case 1:
			wifiTypeImage.setImageResource(R.drawable.chinanetunicom_logo_level_1);
			break;
		case 2:
			wifiTypeImage.setImageResource(R.drawable.chinanetunicom_logo_level_2);
			break;
		case 3:
			wifiTypeImage.setImageResource(R.drawable.chinanetunicom_logo_level_3);
			break;
		case 4:
		case 5:
			wifiTypeImage.setImageResource(R.drawable.chinanetunicom_logo_level_4);
			break;
		default:
			wifiTypeImage.setImageResource(R.drawable.chinanetunicom_logo_level_4);
			break;
		}
	}

	private void setCMCCWifiImage(WifiInfoModel model) {
		int level = model.wifiLevel/20;
		switch (level) {
		case 0:
		case 1:
			wifiTypeImage.setImageResource(R.drawable.cmcc_logo_level_1);
			break;
		case 2:
			wifiTypeImage.setImageResource(R.drawable.cmcc_logo_level_2);
			break;
		case 3:
			wifiTypeImage.setImageResource(R.drawable.cmcc_logo_level_3);
			break;
		case 4:
		case 5:
			wifiTypeImage.setImageResource(R.drawable.cmcc_logo_level_4);
			break;
		default:
			wifiTypeImage.setImageResource(R.drawable.cmcc_logo_level_4);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// For the header icon, speed and break-off tiles, a click while the side menu is open only
		// closes the menu. The edit, share and comment clicks ignore the menu.
		if (v == layoutHeaderIcon) {
			if (currentWifiModel != null) {
				if (MainActivity._instance.mMenu != null && MainActivity._instance.mMenu.isOpen()) {
					MainActivity._instance.mMenu.toggle();
				} else {
					// Opens the info screen with request code 0, so the result comes back to
					// MainActivity's onActivityResult.
					MainActivity mainActivity = (MainActivity) getContext();
					WifiInfoModel temp = currentWifiModel;
					Intent intent = new Intent(mainActivity, WifiInformationActivity.class);
					intent.putExtra("CKICK_WIFI", temp);
					mainActivity.startActivityForResult(intent, 0);
				}
			}
		} else if (v == speedItem) {
			if (MainActivity._instance.mMenu != null && MainActivity._instance.mMenu.isOpen()) {
				MainActivity._instance.mMenu.toggle();
			} else {
				// The mode is read from the tile's title text that showAuthButton last set.
				if (speedTitle.getText().toString().equals(getContext().getResources().getString(R.string.portal_auth)))
					ConnectStateHelper.startPortalAuth();
				else
					gotoSpeedView();
			}
		} else if (v == breakOffItem) {
			if (MainActivity._instance.mMenu != null && MainActivity._instance.mMenu.isOpen()) {
				MainActivity._instance.mMenu.toggle();
			} else {
				breakOffConnect();
			}
		}else if(v == editImg){
			Intent intent = new Intent(getContext(), PerfectinfoActivity.class);
			intent.putExtra("CKICK_WIFI", currentWifiModel);
			getContext().startActivity(intent);
			MobclickAgent.onEvent(getContext(), "MyWifiActivity_perfect");
		}else if(v == shareItem){
			gotoShareView(currentWifiModel);
		}else if(v == commentItem){
			CommentData data = new CommentData();
			data.type = CommentType.Comment;
			// Hides the badge and writes the preference, so that initConnectView will not show the
			// badge again the next time it checks.
			CommentMainActivity.start((Activity)getContext(),null);
			findViewById(R.id.comment_new).setVisibility(View.GONE);
			if(TextUtils.isEmpty(PreferenceUtil.getPreference("first_comment"))){
				PreferenceUtil.putPreference("first_comment", "true");
			}
		}
	}

	/**
	 * Networks that WifiinUtil recognizes by netType are dropped through MainActivity's wifiinUtil
	 * using the SSID. Every other network, or no stored model, goes through
	 * MainActivity.disconnectCurrentWifi. The analytics event is logged in every case.
	 */
	private void breakOffConnect() {
		if(currentWifiModel != null){
			if(WifiinUtil.isWifiinNetwork(currentWifiModel.netType)){
				MainActivity._instance.wifiinUtil.disconnect(currentWifiModel.ssid);
			}else{
				((MainActivity)getContext()).disconnectCurrentWifi();
			}
		}else{
			((MainActivity)getContext()).disconnectCurrentWifi();
		}
		MobclickAgent.onEvent(MainActivity._instance, "MainActivity_disconnect");
	}

	/**
	 * 去分享view
	 */
	private void gotoShareView(WifiInfoModel wifiInfo){
		// A null or empty stored password opens ShareWifiActivity to enter one. Otherwise the
		// network is shared directly, marked netType 1 and redrawn, so the share tile turns into
		// the disabled "already shared" tile.
		String pwd = PasswordManager.getInstance().getPassword(wifiInfo);
		//如果没有密码，就去进入添加界面，否则获取WiFi分享
		if(pwd == null || pwd.equals("")){
			Activity activity = (Activity)getContext();
			Intent intent = new Intent(activity, ShareWifiActivity.class);
			intent.putExtra("CKICK_WIFI",wifiInfo);
			activity.startActivity(intent);
			
			MobclickAgent.onEvent(activity, "MainActivity_share");
		}else{
			wifiInfo.passwd = pwd;
			((MainActivity)getContext()).directShareWifiToCloud(wifiInfo);
			((MainActivity)getContext()).wifiExpandListView.showShareSuccess();
			//这里已经分享成功
			wifiInfo.netType = 1;
			refreshCurrentWifiModel(wifiInfo);
		}	
	}
	
	/**
	 * Reads the network from MainActivity rather than currentWifiModel; when that returns null,
	 * nothing is opened.
	 */
	private void gotoSpeedView(){
		if(MainActivity._instance.getCurrentWifiInfo() != null){
			Intent intent = new Intent(getContext(), SpeedActivity.class);
			intent.putExtra("CKICK_WIFI", MainActivity._instance.getCurrentWifiInfo());
			((Activity)getContext()).startActivity(intent);
			MobclickAgent.onEvent(getContext(), "MainActivity_speed");
		}
	}

	public void hideViews() {
		currentWifiModel = null;
		connectedLayout.setVisibility(View.GONE);
		noConnectLayout.setVisibility(View.GONE);
		noWifiLayout.setVisibility(View.GONE);
	}

	/**
	 * Any mismatch drops to the no-connect view, which also clears currentWifiModel. For example,
	 * with "A" stored, a call for "B" shows no-connect, and a call for "A" with "已断开" does too.
	 * Only a matching SSID with a non-empty, non-disconnected state updates the status text.
	 */
	public void changeConnectState(String ssid, String stateText) {
		if(currentWifiModel == null || ssid == null || !currentWifiModel.ssid.equals(ssid) || 
				stateText == null || stateText.equals("")|| stateText.equals("已断开")){
			showNoConnectView();
		}else{
			showConnectState(stateText);
		}
	}

	@Override
	public void onResponse(Object response) {
		modifyCommentNum();
	}

	private void modifyCommentNum() {
		// Does nothing unless a model is stored and the cache holds an entry for its router MAC.
		if(currentWifiModel == null || CommentCountCache.countMap.get(currentWifiModel.routeMac) == null)
			return;
		try {
			// The cached value is a JSON string with an integer "count". For example, 150 shows
			// "评论99+" and 7 shows "评论7". A parse failure leaves the label unchanged.
			JSONObject jsonObject = new JSONObject(CommentCountCache.countMap.get(currentWifiModel.routeMac));
			int count = jsonObject.getInt("count");
			if(count > 99){
				commentText.setText("评论99+");
			}else{
				commentText.setText("评论"+count);
			}
		} catch (JSONException e) {e.printStackTrace();}
	}

	public void onNetCheck(String retString) {
		// Null hides the check row and shows the speed tile, "error" schedules a retry on the
		// executor, and any other value shows the prompt that the network needs authentication
		// and turns the speed tile into the auth tile.
		if(retString == null){
			progress.setVisibility(View.GONE);
			((ViewGroup)wifiCheck.getParent()).setVisibility(View.GONE);
			showAuthButton(false);
		}else if(retString.equals("error")){
			// An "error" result leaves the spinner and row as they are and runs
			// NetCheckRetryRunnable on the executor.
			ExecutorHelper.executeTask(new NetCheckRetryRunnable(this));
		}else{
			progress.setVisibility(View.GONE);
			((ViewGroup)wifiCheck.getParent()).setVisibility(View.VISIBLE);
			wifiCheck.setText("当前WiFi需认证才能上网，点击重测");
			showAuthButton(true);
		}
	}

	private void showConnectState(String stateText) {
		// Only the exact connected status shows the function tiles and the ad. A null stateText
		// counts as not connected. Every other status is shown as "connecting" with
		// the text plus "...".
		if("已连接".equals(stateText)){
			connectText.setText(stateText);
			statueText.setVisibility(View.GONE);
			wifiFeaderFunctionsLayout.setVisibility(View.VISIBLE);
			// The ad is requested only on the connected path. The other path hides the banner
			// through showConnetcFuctionView(false).
			showAd();
			wifiHeaderConnectProgress.setVisibility(View.GONE);
		}else{
			connectText.setText("正在连接");
			statueText.setVisibility(View.VISIBLE);
			statueText.setText(stateText+"...");
			showConnetcFuctionView(false);
			wifiHeaderConnectProgress.setVisibility(View.VISIBLE);
			// While connecting, the check spinner and row are hidden, so a check result shown
			// earlier does not stay on screen.
			progress.setVisibility(View.GONE);
			((ViewGroup)wifiCheck.getParent()).setVisibility(View.GONE);
		}
	}

	private void showAd() {
		// Loads only when the network is available, the banner was not cancelled and the banner is
		// currently hidden, so a banner already on screen is not loaded again.
		if(NetworkUtil.isNetworkAvailable() && !isCancel && layoutBanner.getVisibility() == View.GONE)
			ExecutorHelper.submitTask(new AdLoadCallback(this));
	}

	/**
	 * Swaps the check row for the spinner; onNetCheck swaps them back when the result arrives.
	 */
	public void startCheck() {
		((ViewGroup)wifiCheck.getParent()).setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns true only when the speed subtitle equals the notauth string; the nettest text and
	 * any other text give false.
	 */
	public boolean getAuthButtonVisiable() {
		if(speedText.getText().toString().equals(getContext().getResources().getString(R.string.nettest)))
			return false;
		if(speedText.getText().toString().equals(getContext().getResources().getString(R.string.notauth)))
			return true;
		return false;
	}
	
	/**
	 * Hiding the function tiles also hides the ad banner, while showing them goes through showAd
	 * and its conditions.
	 */
	private void showConnetcFuctionView(boolean isShow){
		if(isShow){
		    wifiFeaderFunctionsLayout.setVisibility(View.VISIBLE);
		    showAd();
		}else{
			wifiFeaderFunctionsLayout.setVisibility(View.GONE);
			showAdBanner(false);
		}
	}

	/**
	 * Showing the banner also hides its exit icon.
	 */
	public void showAdBanner(boolean b) {
		if(b){
			layoutBanner.setVisibility(View.VISIBLE);
			imgAdExit.setVisibility(View.GONE);
		}else
			layoutBanner.setVisibility(View.GONE);
	}
}
