/*
 * Header view that shows the current Wi-Fi connection in one of four layouts: connecting,
 * connected, not connected and no Wi-Fi, with each show method leaving at most one of them
 * visible. refreshCurrentWifiModel stores the model and fills the connected layout with a signal
 * icon chosen by network type and level, the SSID, a description and share, speed and disconnect
 * actions. changeConnectState then updates only the state text and progress animation, and only
 * while the given SSID matches the stored model. hideViews, showNoConnectView and showNoWifiView
 * clear the stored model, so later state updates fall back to the no-connection layout until a
 * model is refreshed again.
 */
package com.renbedex.wifiunion.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbedex.wifiunion.AppSingleton;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.WifiHelper;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.util.WifiinUtil;

public class ConnectView extends RelativeLayout {
	
	public ImageView wifiTypeImage;
	public TextView connectText;
	public TextView statueText;
	public TextView nameText;
	public TextView descriptionText;
	public ImageView authImg;
	public LinearLayout noConnectLayout;
	public RelativeLayout connectingLayout;
	public RelativeLayout noWifiLayout;
	public RelativeLayout connectedLayout;
	
	public View wifiHeaderLine;
	public ImageView wifiHeaderConnectProgress;
	public ImageView speedImage;
	public LinearLayout speedItem;
	public TextView speedTitle;
	public TextView speedText;
	
	public RelativeLayout shareItemLayout;
	public LinearLayout shareItem;
	public TextView shareText;
	
	public LinearLayout breakOffItem;
	public TextView breakOffText;
	
	public LinearLayout wifiFeaderFunctionsLayout;
	
	/**
	 * Assigned only in refreshCurrentWifiModel and cleared to null by hideViews, showNoConnectView
	 * and showNoWifiView; changeConnectState checks it before showing any state.
	 */
	WifiInfoModel currentWifiModel;
	
	public ConnectView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		
		LayoutInflater mInflater = LayoutInflater.from(getContext());    
		
		View view =  mInflater.inflate(R.layout.connect_layout, this , true);	
		connectingLayout = (RelativeLayout) view.findViewById(R.id.connecting_layout);
		connectedLayout = (RelativeLayout) view.findViewById(R.id.connected_layout);
		noConnectLayout = (LinearLayout) view.findViewById(R.id.no_connect_layout);
		noWifiLayout = (RelativeLayout) view.findViewById(R.id.notwork_layout);
		
		initConnectView(view);
		// showConnetcProgress casts this image's drawable to AnimationDrawable, so every image it
		// sets here has to be an animation drawable.
		wifiHeaderConnectProgress = (ImageView) view.findViewById(R.id.wifi_header_item_icon);
	}
	
	private void initConnectView(View view){
		wifiTypeImage = (ImageView) view.findViewById(R.id.wifi_header_icon);
		connectText = (TextView) view.findViewById(R.id.wifi_header_name_text);
		statueText= (TextView) view.findViewById(R.id.wifi_header_state_text);
		nameText = (TextView) view.findViewById(R.id.wifi_header_service_name);
		descriptionText = (TextView) view.findViewById(R.id.wifi_header_coopeartion);
		authImg = (ImageView) view.findViewById(R.id.wifi_header_aything_icon);
		speedItem = (LinearLayout) view.findViewById(R.id.wifi_speed_layout);
		shareItemLayout = (RelativeLayout)view.findViewById(R.id.wifi_share_layout);
		shareItem = (LinearLayout)view.findViewById(R.id.wifi_share_layout_line);
		breakOffItem = (LinearLayout) view.findViewById(R.id.wifi_breakoff_layout);
		
		speedImage = (ImageView) view.findViewById(R.id.wifi_speed_item_image);
		speedTitle = (TextView) view.findViewById(R.id.wifi_speed_item_title);
		speedText = (TextView) view.findViewById(R.id.wifi_speed_item_text);
		shareText = (TextView) view.findViewById(R.id.wifi_share_item_text);
		breakOffText = (TextView) view.findViewById(R.id.wifi_breakoff_item_text);
		
		wifiHeaderLine = view.findViewById(R.id.wifi_header_line);
		wifiFeaderFunctionsLayout = (LinearLayout) view.findViewById(R.id.wifi_header_functions_layout);

		// Clicks on the header itself go to ViewClickListener, which is given this view.
		setOnClickListener(new ViewClickListener(this));
	}
	
	private void setAllianceWifiImage(WifiInfoModel wifiModel){
		// Levels are grouped in steps of 20 by integer division. For example, wifiLevel 45 gives 2
		// and the second image, 0 to 39 share the first image, and 80 to 119 the fourth. Values of
		// 120 and up, or -20 and below, reach the default, which also shows the fourth image.
		switch(wifiModel.wifiLevel /20){
		case 0:
		case 1:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_alliance1);
			break;
		case 2:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_alliance2);
			break;
		case 3:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_alliance3);
			break;
		case 4:
		case 5:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_alliance4);
			break;
		default:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_alliance4);
			break;
		}
	}
	
	/**
	 * Same 20-step grouping as setAllianceWifiImage, with a different image set; the three methods
	 * that follow repeat it with their own sets.
	 */
	private void setCMCCWifiImage(WifiInfoModel wifiModel){
		switch(wifiModel.wifiLevel /20){
		case 0:
		case 1:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_cmcc1);
			break;
		case 2:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_cmcc2);
			break;
		case 3:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_cmcc3);
			break;
		case 4:
		case 5:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_cmcc4);
			break;
		default:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_cmcc4);
			break;
		}
	}
	
	private void setChinaNetUnicomWifiImage(WifiInfoModel wifiModel){
		switch(wifiModel.wifiLevel /20){
		case 0:
		case 1:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_chinanet_unicom1);
			break;
		case 2:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_chinanet_unicom2);
			break;
		case 3:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_chinanet_unicom3);
			break;
		case 4:
		case 5:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_chinanet_unicom4);
			break;
		default:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_chinanet_unicom4);
			break;
		}
	}
	
	private void setChinaNetWifiImage(WifiInfoModel wifiModel){
		switch(wifiModel.wifiLevel /20){
		case 0:
		case 1:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_chinanet1);
			break;
		case 2:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_chinanet2);
			break;
		case 3:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_chinanet3);
			break;
		case 4:
		case 5:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_chinanet4);
			break;
		default:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_chinanet4);
			break;
		}
	}
	
	private void setUnlockWifiImage(WifiInfoModel wifiModel){
		switch(wifiModel.wifiLevel /20){
		case 0:
		case 1:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_unlock1);
			break;
		case 2:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_unlock2);
			break;
		case 3:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_unlock3);
			break;
		case 4:
		case 5:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_unlock4);
			break;
		default:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_unlock4);
			break;
		}
	}
	private void setRenbedexWifiImage(WifiInfoModel wifiModel){
		switch(wifiModel.wifiLevel /20){
		case 0:
		case 1:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_renbedex1);
			break;
		case 2:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_renbedex2);
			break;
		case 3:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_renbedex3);
			break;
		case 4:
		case 5:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_renbedex4);
			break;
		default:
			wifiTypeImage.setImageResource(R.drawable.wifi_nav_renbedex4);
			break;
		}
	}
	
	/**
	 * netType chooses the image family and wifiLevel the image within it. Values 1 and 2 share the
	 * alliance set, 3 to 6 each have their own set, and 0 or any other value uses the unlock set.
	 */
	private void setWifiTypeImage(WifiInfoModel wifiModel){
		switch(wifiModel.netType){
		// alliance networks
		case 1:
		case 2:
			setAllianceWifiImage(wifiModel);
			break;
		case 4:
			setChinaNetWifiImage(wifiModel);
			break;
		case 6:
			setChinaNetUnicomWifiImage(wifiModel);
			break;
		case 5:
			setCMCCWifiImage(wifiModel);
			break;
		case 3:
			setRenbedexWifiImage(wifiModel);
			break;
		default:
			setUnlockWifiImage(wifiModel);
			break;
		}
	}
	
	/**
	 * Only the one exact string compared here shows the action row and hides the state line. Any
	 * other string is shown as an in-progress step with "..." appended, and an animation is chosen
	 * from it.
	 */
	private void showConnectState(String state){
		if (state.equals("已连接")){
			connectText.setText(state);
			statueText.setVisibility(View.GONE);
			showConnetcFuctionView(true);
			showConnetcProgress(false, "");
		}else{
			connectText.setText("正在连接");
			statueText.setVisibility(View.VISIBLE);
			statueText.setText(state+"...");
			showConnetcFuctionView(false);
			showConnetcProgress(true, state);
		}
		
	}
	
	private void showConnetcFuctionView(boolean show){
    	if(show){
    		wifiHeaderLine.setVisibility(View.VISIBLE);
    		wifiFeaderFunctionsLayout.setVisibility(View.VISIBLE);
    	}else{
    		wifiHeaderLine.setVisibility(View.GONE);
    		wifiFeaderFunctionsLayout.setVisibility(View.GONE);
    	}
    }
    
    /**
     * state is read only when show is true, which is why the connected branch passes an empty
     * string. Strings not listed fall back to the loading animation.
     */
    private void showConnetcProgress(boolean show,String state){
    	if(show){
    		wifiHeaderConnectProgress.setVisibility(View.VISIBLE);
    		if(state.equals("正在关联路由")){
    			wifiHeaderConnectProgress.setImageResource(R.drawable.wifi_in_loading_anim);
    		}else if(state.equals("关联ap成功")){
    			wifiHeaderConnectProgress.setImageResource(R.drawable.wifi_in_ap_anim);
    		}else if(state.equals("正在进行身份验证")){
    			wifiHeaderConnectProgress.setImageResource(R.drawable.wifi_in_ap_anim);
    		}else if(state.equals("四路握手中") || state.equals("正在请求IP地址")){
    			wifiHeaderConnectProgress.setImageResource(R.drawable.wifi_in_request_ip_anim );
    		}else if(state.equals("正在获取ip地址") ||  state.equals("正在登录")){
    			wifiHeaderConnectProgress.setImageResource(R.drawable.wifi_in_login_anim);
    		}else{
    			wifiHeaderConnectProgress.setImageResource(R.drawable.wifi_in_loading_anim);
    		}
    		
    		// The newly set drawable is started on each call that shows the progress image.
    		AnimationDrawable anim = (AnimationDrawable) wifiHeaderConnectProgress.getDrawable();
            anim.start();
    	}else{
    		wifiHeaderConnectProgress.setVisibility(View.GONE);
    	}
    }
	
	/**
	 * Shows the no-connection layout, and so clears the model, when there is no stored model, the
	 * SSID is null or differs from the stored one, or the state is null, empty or the disconnected
	 * string. For example, an update for a different network replaces the connected header instead
	 * of showing that network's state.
	 */
	public void changeConnectState(String ssid,String state){
		if(currentWifiModel ==null || ssid ==null ||!currentWifiModel.ssid.equals(ssid) 
				||state==null ||state.equals("") || state.equals("已断开")){
			showNoConnectView();
		}else
			showConnectState(state);
	}

	/**
	 * Unlike the show methods, this leaves none of the four layouts visible.
	 */
	public void hideViews(){
		currentWifiModel = null;
		connectingLayout.setVisibility(View.GONE);
		connectedLayout.setVisibility(View.GONE);
		noConnectLayout.setVisibility(View.GONE);
		noWifiLayout.setVisibility(View.GONE);
	}
	
	public void refreshCurrentWifiModel(WifiInfoModel wifiModel){
		// A model with the disconnected status is handed to WifiHelper and the activity and is not
		// stored or displayed here.
		if(wifiModel.wifiStatus.equals("已断开")){
			WifiHelper.getInstance().handleDisconnected(wifiModel);
			MainActivity._instance.showNoConnectView();
			return ;
		}
		currentWifiModel = wifiModel;
		connectedLayout.setVisibility(View.VISIBLE);
		connectingLayout.setVisibility(View.GONE);
		noConnectLayout.setVisibility(View.GONE);
		noWifiLayout.setVisibility(View.GONE);
		
		setWifiTypeImage(wifiModel);
		showConnectState(wifiModel.wifiStatus);
		
        nameText.setText(wifiModel.ssid);
        nameText.setOnClickListener(new NameClickListener(this));
        // The auth icon appears for netType 2 and above; 1, 0 and negative values hide it.
        if(wifiModel.netType > 1){
        	authImg.setVisibility(View.VISIBLE);
        }else{
        	authImg.setVisibility(View.GONE);
        }
        
        // A null or empty description, or the one default description compared here, is replaced
        // by a fixed label.
        if(wifiModel.description ==null || wifiModel.description.equals("") 
        		|| wifiModel.description.equals("无密码，但可能需要页面登录")){
        	descriptionText.setText("已解锁");
        }else{
        	descriptionText.setText(wifiModel.description);
        }
        
        // Any netType above 0 shows the share row as already shared and disables it. For netType 0
        // or below, authType 2 hides the row, and any other authType enables sharing of this model
        // through ShareTouchListener.
        if(wifiModel.netType > 0){
         	shareItemLayout.setVisibility(View.VISIBLE);
         	shareText.setText("已分享");
         	shareText.setTextColor(-8289662);
        	shareItem.setEnabled(false);
        }else {
        	if(wifiModel.authType == 2
        			){
        		shareItemLayout.setVisibility(View.GONE);
        	}else{
        		shareItemLayout.setVisibility(View.VISIBLE);
        		shareText.setText(getContext().getResources().getString(R.string.share_wifi_pass));
             	shareText.setTextColor( -36352);
	         	shareItem.setEnabled(true);
	            shareItem.setOnTouchListener(new ShareTouchListener(
	            		this,wifiModel));
        	}
         	
        }
        
         // Each refresh installs SpeedClickListener, replacing any AuthSpeedClickListener that
         // showAuthButton set earlier.
         speedItem.setOnClickListener(null);
         speedItem.setOnClickListener(new SpeedClickListener(this));
         breakOffItem.setOnClickListener(new BreakOffClickListener(this));
	}
	
	/**
	 * Switches the speed item between the link texts and the speed-test texts; in both cases its
	 * clicks then go to AuthSpeedClickListener.
	 */
	public void showAuthButton(boolean isAuth){
		if(isAuth){
			speedImage.setImageResource(R.drawable.wifi_header_link);
			speedTitle.setText(getContext().getResources().getString(R.string.web_link));
			speedText.setText(getContext().getResources().getString(R.string.web_log));
		}else{
			speedImage.setImageResource(R.drawable.wifi_header_speed);
			speedTitle.setText(getContext().getResources().getString(R.string.speed_test));
			speedText.setText(getContext().getResources().getString(R.string.want_a_test));
		}
        speedItem.setOnClickListener(null);
        speedItem.setOnClickListener(new AuthSpeedClickListener(this));
	}
	
	/**
	 * Networks whose netType WifiinUtil recognises are disconnected by SSID through the activity's
	 * wifiinUtil. Every other case, including having no stored model, uses the activity's own
	 * disconnect.
	 */
	final void breakOffConnect(){
		if(currentWifiModel!= null && WifiinUtil.isWifiinNetType(currentWifiModel.netType)){
			MainActivity._instance.wifiinUtil.disconnect(currentWifiModel.ssid);
		}else{
			((MainActivity)getContext()).disconnectCurrentWifi();
		}
	}
	
	/**
	 * With a non-empty stored password, the password is put into the model, the model is shared
	 * directly, and it is set to netType 1 and redisplayed; because 1 is above 0, the share row
	 * turns into its already-shared state. Without a password, the activity's share flow runs
	 * instead.
	 */
	final void gotoShareView(WifiInfoModel wifiModel){
		String password = AppSingleton.getInstance().getPassword(wifiModel);
		if(password!=null &&!password.equals("")){
			wifiModel.passwd = password;
			((MainActivity)getContext()).directShareWifiToCloud(wifiModel);
			((MainActivity)getContext()).showSuccessGiftImg();
			wifiModel.netType = 1;
			refreshCurrentWifiModel(wifiModel);
		}else{
			((MainActivity)getContext()).shareWifi(wifiModel);
		}	
	}
	
    private void gotoSpeedView(){  	
		((MainActivity)getContext()).testWifiSpeed();
    }
    
    /**
     * Because the model is cleared, later changeConnectState calls keep this layout until
     * refreshCurrentWifiModel stores a model again.
     */
    public void showNoConnectView(){
		currentWifiModel = null;
		connectingLayout.setVisibility(View.GONE);
		connectedLayout.setVisibility(View.GONE);
		noConnectLayout.setVisibility(View.VISIBLE);
		noWifiLayout.setVisibility(View.GONE);
	}

	/**
	 * Same as showNoConnectView, but the no-Wi-Fi layout is the one left visible.
	 */
	public void showNoWifiView(){
		currentWifiModel = null;
		connectingLayout.setVisibility(View.GONE);
		connectedLayout.setVisibility(View.GONE);
		noConnectLayout.setVisibility(View.GONE);
		noWifiLayout.setVisibility(View.VISIBLE);
	}

}
