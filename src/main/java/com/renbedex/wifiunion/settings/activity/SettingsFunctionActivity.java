/*
 * Three on/off settings are shown, each kept as a boolean field, a button background and a stored
 * string preference under "push_start", "version_start" or "boot_start". onCreate finds the views,
 * loads the stored values through initData and then attaches the click listener. A tap flips the
 * in-memory flag through setChangeState and writes "true" or "false" back, so the next launch
 * shows the same state. A missing or empty preference counts as on.
 */
package com.renbedex.wifiunion.settings.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.wifiunion.R;

public class SettingsFunctionActivity extends BaseSwipeBackActivity implements
		View.OnClickListener {
	private TopBar topBar;// 顶部的bar
	/**
	 * Selects which of the three flag and button pairs setChangeState updates; every switch shares
	 * that one method.
	 */
	private enum SwitchState{PUSH_STATE,VERSION_STATE,BOOT_STATE};
	private Button btnAllowPush;
	private Button btnCheckVersion;
	private Button btnBootStart;
	
	/**
	 * These flags start true but are always overwritten by initData, and onClick reads them to
	 * decide which way to flip.
	 */
	private boolean allowPush=true; // 开启关闭状态
	private boolean checkVersionState=true; 
	private boolean bootState=true; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_function);
		// initHolder must run before initData, because setChangeState sets button backgrounds and
		// the button fields are null until found.
		initHolder();
		initData();
		btnAllowPush.setOnClickListener(this);
		btnCheckVersion.setOnClickListener(this);
		btnBootStart.setOnClickListener(this);
	}

	/**
	 * 初始化建立关联
	 */
	private void initHolder() {
		topBar = (TopBar) findViewById(R.id.activity_morefunction_top);
		btnAllowPush = (Button) findViewById(R.id.btnAllowPush);
		btnCheckVersion = (Button) findViewById(R.id.btnCheckVersion);
		btnBootStart= (Button) findViewById(R.id.activity_morefunction_boot_slipbutton);
	}

	/**
	 * 绑定事件监听器
	 */
	private void bindListener() {
		btnAllowPush.setOnClickListener(this);
		btnCheckVersion.setOnClickListener(this);
		btnBootStart.setOnClickListener(this);
	}

	/**
	 * 初始化 ui 数据
	 */
	private void initData() {
		/*
		 * ===========================头部====================================
		 */
		topBar.leftButton.setImageResource(R.drawable.back);
		topBar.titleText.setText(R.string.settings);
		topBar.leftButton.setOnClickListener(new SettingsBackListener(this));
	
		/*
		 * ===========================内容===================================
		 */
		String push_Start= PreferenceUtil.getPreference("push_start");
		// A never-written key reads as empty and counts as on; any other stored text besides
		// "true" counts as off, so "false" gives off and "" gives on.
		if("true".equals(push_Start)||TextUtils.isEmpty(push_Start)){
			setChangeState(true,SwitchState.PUSH_STATE);
		}else{
			setChangeState(false,SwitchState.PUSH_STATE);
		}
		String version_Start= PreferenceUtil.getPreference("version_start");
		if("true".equals(version_Start)||TextUtils.isEmpty(version_Start)){
			setChangeState(true,SwitchState.VERSION_STATE);
		}else{
			setChangeState(false,SwitchState.VERSION_STATE);
		}
		//read the value of boot starting whether is auto set,
	   String boot_Start= PreferenceUtil.getPreference("boot_start");
	   if("true".equals(boot_Start)||TextUtils.isEmpty(boot_Start)){
		   setChangeState(true,SwitchState.BOOT_STATE);
	   }else{
		   setChangeState(false,SwitchState.BOOT_STATE);
	   }
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		
				// Views are matched by reference against the buttons found in initHolder; the
				// current flag picks the opposite state, which is then stored.
				if(view==btnAllowPush) {
					if (allowPush) {
					setChangeState(false, SwitchState.PUSH_STATE);
					// The plain string "false" is what initData compares against "true" on the
					// next launch.
					PreferenceUtil.putPreference("push_start", "false");
				   } else { // the state is switched off, then switch it on and store the value locally
					setChangeState(true,SwitchState.PUSH_STATE);
					PreferenceUtil.putPreference("push_start", "true");
				   }
				}else if(view==btnCheckVersion){
				if(checkVersionState){
					setChangeState(false,SwitchState.VERSION_STATE);
					PreferenceUtil.putPreference("version_start", "false");
				}else{
					setChangeState(true,SwitchState.VERSION_STATE);
					PreferenceUtil.putPreference("version_start", "true");
				}
				
				}else if(view==btnBootStart){
					if(bootState){
						setChangeState(false,SwitchState.BOOT_STATE);
					PreferenceUtil.putPreference("boot_start", "false");
				}else{
					setChangeState(true,SwitchState.BOOT_STATE);
					PreferenceUtil.putPreference("boot_start", "true");
				}
				}
	}
/**
 * set the state flag of the given switch and its button background;
 * if the value of allowPush is true the state is on, otherwise it is off
 * @param allowPush
 */
	private void setChangeState(boolean allowPush,SwitchState switchState) {
		if(switchState==SwitchState.PUSH_STATE){
			this.allowPush=allowPush;
		}else if(switchState==SwitchState.VERSION_STATE){
			this.checkVersionState=allowPush;
		}else if(switchState==SwitchState.BOOT_STATE){
			this.bootState=allowPush;
		}
		
		// On shows images_on and off shows images_off on the matching button; the other two
		// buttons are left untouched.
		if(allowPush){
			if(switchState==SwitchState.PUSH_STATE){
			btnAllowPush.setBackgroundResource(R.drawable.images_on);
		}else if(switchState==SwitchState.VERSION_STATE){
			btnCheckVersion.setBackgroundResource(R.drawable.images_on);
		}else if(switchState==SwitchState.BOOT_STATE){
			btnBootStart.setBackgroundResource(R.drawable.images_on);
		}
		}else{
			if(switchState==SwitchState.PUSH_STATE){
			btnAllowPush.setBackgroundResource(R.drawable.images_off);
		}else if(switchState==SwitchState.VERSION_STATE){
			btnCheckVersion.setBackgroundResource(R.drawable.images_off);
		}else if(switchState==SwitchState.BOOT_STATE){
			btnBootStart.setBackgroundResource(R.drawable.images_off);
		}
			
		}
	}
}
