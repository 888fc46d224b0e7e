/*
 * Shows the follow-WeChat screen. onCreate inflates the layout, sets the back arrow and title,
 * sends both button clicks to onClick, and then adds a hidden MyFloatView above layoutAttention.
 * The attention button reveals that view only when RenbedexApplication.weixinApi reports WeChat as
 * installed; otherwise a toast asks the user to install it.
 */
package com.renbedex.wifiunion.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.renbedex.RenbedexApplication;
import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.settings.view.MyFloatView;

/**
 * 
 *关注微信 activity
 */
public class WXUnionActivity extends BaseSwipeBackActivity  implements OnClickListener{

    private TopBar top;
    private Button mbtnAttention;
    private RelativeLayout contentView;
	/**
	 * Null until createView runs at the end of onCreate.
	 */
	private MyFloatView myFV = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_wxunion);
		contentView = (RelativeLayout) findViewById(R.id.content);
	     top = (TopBar) findViewById(R.id.wxunion_top);
		 mbtnAttention = (Button) findViewById(R.id.btnAttentionWx);
		 top.leftButton.setImageResource(R.drawable.back);
		 top.titleText.setText(R.string.title_wxunion);
		 
		 mbtnAttention.setOnClickListener(this);
		 top.leftButton.setOnClickListener(this);
		 
		 createView();
		 
	}

	/** 获取控件引用的方法 */
	private void initHolder() {
		top = (TopBar) findViewById(R.id.wxunion_top);
		mbtnAttention = (Button) findViewById(R.id.btnAttentionWx);
	}

	/** 初始化标题栏的方法 */
	private void initData() {
		top.leftButton.setImageResource(R.drawable.back);
		top.titleText.setText(R.string.title_wxunion);
	}

	/** 绑定监听器的方法 */
	private void bindListener() {
		mbtnAttention.setOnClickListener(this);
		top.leftButton.setOnClickListener(this);
	}
	
	/** 创建相关view 的方法 */
	private void createView() {
		// The width comes from AppConfig.screenWidth and the height wraps content. The view sits
		// above layoutAttention.
		RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(AppConfig.screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rparams.addRule(RelativeLayout.ABOVE, R.id.layoutAttention);
		
		myFV = new MyFloatView(WXUnionActivity.this);
		contentView.addView(myFV, rparams);
		// Stays hidden until the attention button is pressed with WeChat installed.
		myFV.setVisibility(View.GONE);
	}
	
	/**
	 *    Click 事件
	 */
	@Override
	public void onClick(View v) {
		if(mbtnAttention == v){
			// The float view is only ever shown here and is never hidden again by this class, so
			// repeated presses leave it visible.
			if (!RenbedexApplication.weixinApi.isWXAppInstalled()){
				ToastUtil.show("请先安装微信！",1000);
		     }else{
		    	 myFV.setVisibility(View.VISIBLE);
		     }
		}else if(top.leftButton == v ){
			// The back arrow behaves like the system back key.
			this.onBackPressed();
		}
	}
	
	
}
