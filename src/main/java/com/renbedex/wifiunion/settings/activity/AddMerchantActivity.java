/*
 * Shows the SSID and router MAC of a WiFi entry passed in the launching intent, with a submit
 * button whose label and enabled state depend on that entry's netType. onCreate must run first,
 * since it reads the entry into clickWifi and binds the button that subWifi uses. subWifi runs an
 * AddMerchantCheckRunnable on the task executor. addError and addSuccess post result runnables to
 * the handler, so their work runs on the thread that built the activity rather than on the
 * caller's thread.
 */
package com.renbedex.wifiunion.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.executor.TaskExecutor;
import com.renbedex.wifiunion.model.WifiInfoModel;

/***
 * 商户WiFi认证
 *
 */
public class AddMerchantActivity extends BaseSwipeBackActivity {
	public TopBar topBar;
	WifiInfoModel clickWifi;
	Intent intent;
	private TextView ssidText;
	private TextView ssidmacText;
	private Button subButton;
	
	Handler handler = new Handler();
	
	//添加商户失败
	void addError(){	
		AddMerchantFailRunnable failRunnable = new AddMerchantFailRunnable(this);
		handler.post(failRunnable);
	}
		
	//添加商户成功
	void addSuccess(){	
		AddMerchantResultRunnable resultRunnable = new AddMerchantResultRunnable(this);
		handler.post(resultRunnable);
	}
	//提交资料
	final void subWifi(){
		subButton.setEnabled(false);
		// Only netType 0, 1 or 3 starts the background check; any other value, such as 2, shows a
		// 1000 ms toast saying the signal is already certified.
		if(clickWifi.netType==0 || clickWifi.netType==1 || clickWifi.netType==3){
			TaskExecutor.ExecutorHelper.executeTask(new AddMerchantCheckRunnable(AddMerchantActivity.this));
		}else{
			ToastUtil.show("该信号已是认证信号！",1000);
			}
		subButton.setEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addmerchantwifi);
		
		intent = getIntent();
		// The launching code must put the entry under this exact key; without it clickWifi is null
		// and reading clickWifi.ssid below throws.
		clickWifi = (WifiInfoModel)intent.getSerializableExtra("CKICK_WIFI");
		
		topBar = (TopBar) findViewById(R.id.activity_add_merchantwifi_main_top);
		topBar.leftButton.setImageResource(R.drawable.back);
		topBar.titleText.setText(R.string.addwifi);
		
		topBar.rightButton.setVisibility(View.GONE);
		topBar.rightButton.setOnClickListener(null);
		topBar.leftButton.setOnClickListener(new AddMerchantCloseListener(this));
		
		ssidText = (TextView) findViewById(R.id.activity_add_merchantwifi_ssidtext);
		ssidText.setText(clickWifi.ssid);
		ssidmacText = (TextView) findViewById(R.id.activity_add_merchantwifi_ssidmac);
		ssidmacText.setText(clickWifi.routeMac);
		
		//提交认证
		subButton = (Button) findViewById(R.id.activity_add_merchantwifi_subbutton);
		// -1 means pending review, 1 or 3 need certification and are the only values that get a
		// submit listener, 0 means not shared, and anything else is shown as already certified.
		if(clickWifi.netType==-1){//等待审核
			subButton.setText("等待审核");
			subButton.setEnabled(false);
			subButton.setOnClickListener(null);
		}else if(clickWifi.netType==1 || clickWifi.netType==3){//需要认证
			subButton.setText("提交");
			subButton.setEnabled(true);
			subButton.setOnClickListener(new AddMerchantSubmitListener(AddMerchantActivity.this));
		}else if(clickWifi.netType==0){//未共享
			subButton.setText("未共享");
			subButton.setEnabled(false);
			subButton.setOnClickListener(null);
		}else{//已认证
			subButton.setText("已认证");
			subButton.setEnabled(false);
			subButton.setOnClickListener(null);
		}
	}
}
