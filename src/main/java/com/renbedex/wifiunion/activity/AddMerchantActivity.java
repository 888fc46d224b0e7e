package com.renbedex.wifiunion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.util.ToastUtil;
import com.renbedex.wifiunion.view.TopBar;

public class AddMerchantActivity extends Activity {
	public TopBar topBar;
	private TextView ssidText;
	private TextView ssidmacText;
	private Button subButton;
	
	WifiInfoModel clickWifi;
	Intent intent;
	
	/**
	 * netType 0, 1 or 3 is sent to the server; any other value only shows the already-certified
	 * toast. The button is re-enabled as soon as the task is queued, not when the request
	 * finishes.
	 */
	final void subWifi(){
		subButton.setEnabled(false);
		
		// '|' compares all three values, giving the same result as '||'.
		if (clickWifi.netType == 0 |
				clickWifi.netType == 1 |
				clickWifi.netType == 3) {
			 Runnable r = new Runnable() {
			        public void run() {
			             ServerAPI.addMerchantMeansByConnect(clickWifi.routeMac, clickWifi.ssid,"0", clickWifi.netType, clickWifi.headMerchantID);
			             // Runs whenever the server call returns without throwing.
			             addSuccess();
			        }
			 };
			MainActivity._instance.executorService.execute(r);
		}else
			ToastUtil.show("该信号已是认证信号！", 1000);
		subButton.setEnabled(true);
	}
	
	Handler handler = new Handler();
	private void addError(){
		handler.post(new Runnable() {
		
		@Override
		public void run() {
			ToastUtil.show("添加失败，请检查网络后再试", ToastUtil.TOAST_TIMEOUT);
		}
		});
	}
	
	private void addSuccess() {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// The screen closes only when ToastUtil.show returns true.
				if (ToastUtil.show("感谢您的参与，我们的工作人员很快会帮您解决认证问题", ToastUtil.TOAST_TIMEOUT))
					finish();
				
			}
		});
		
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.anim_push_right_in,
				R.anim.anim_push_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_merchant);
		intent =getIntent();
		// The key "CKICK_WIFI" must match the sender's. If the extra is missing, clickWifi is null
		// and the lines below throw.
		clickWifi=(WifiInfoModel) intent.getSerializableExtra("CKICK_WIFI");
		topBar = (TopBar) findViewById(R.id.add_merchant_top);
		topBar.leftButton.setImageResource(R.drawable.btn_back);
		topBar.titleText.setText(R.string.add_merchant);
		topBar.rightButton.setVisibility(View.GONE);
		topBar.rightButton.setOnClickListener(null);
		topBar.leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		ssidText=(TextView) findViewById(R.id.ssid_text);
		ssidText.setText(clickWifi.ssid);
		ssidmacText=(TextView) findViewById(R.id.ssidmac_text);
		ssidmacText.setText(clickWifi.routeMac);
		subButton =(Button) findViewById(R.id.add_merchant_submit);//提交按钮
		
		// Button state by netType: -1 awaiting review, 1 or 3 submittable, 0 not shared, anything
		// else already certified.
		if (clickWifi.netType==-1) {
			subButton.setText("等待审核");
			subButton.setEnabled(false);
			subButton.setOnClickListener(null);
		}
		else if (clickWifi.netType==1 || clickWifi.netType==3) {
			  subButton.setText("提交");
			  subButton.setEnabled(true);
			  subButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					subWifi();
				}
			});
		}else if (clickWifi.netType==0) {
			   subButton.setText("未共享");
			   subButton.setEnabled(false);
			   subButton.setOnClickListener(null);
			}else {
			   subButton.setText("已认证");
			   subButton.setEnabled(false);
			   subButton.setOnClickListener(null);
			 }
	}
}
