package com.renbedex.wifiunion.settings.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.renbedex.wifiunion.executor.ExecutorHelper;
import com.renbedex.wifiunion.R;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.base.ui.TopBar;

public class AboutMerchantAcitivty extends Activity {

	public TopBar topBar;
	
	EditText merchantNameEditText;
	EditText merchantPhoneEditText;
	private Button subButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_merchant);
		topBar = (TopBar) findViewById(R.id.about_merchant_top);
		topBar.leftButton.setImageResource(R.drawable.btn_back);
		topBar.titleText.setText(R.string.merchant_num);
		topBar.leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		merchantNameEditText=(EditText) findViewById(R.id.about_merchant_name_text);
		merchantPhoneEditText=(EditText) findViewById(R.id.about_merchant_phone_text);
		subButton =(Button) findViewById(R.id.about_merchant_submit);//提交按钮
	   subButton.setOnClickListener(new OnClickListener() {
		
		@Override//提交按钮
		public void onClick(View v) {
        // A field counts as blank when nothing is left after removing ASCII and full-width spaces.
        // A blank name shows the name prompt. A valid name with a blank phone shows the phone
        // prompt. Only when both are present is the form sent.
        if (merchantNameEditText.getText().toString()!=null&&!merchantNameEditText.getText().toString().replace(" ", "").replace("　", "").equals(""))
			if (merchantPhoneEditText.getText().toString()!=null&&!merchantPhoneEditText.getText().toString().replace(" ", "").replace("　", "").equals(""))
				new MerchantContactSubmitListener(AboutMerchantAcitivty.this).onClick(v);
        else
			   ToastUtil.show("联系电话格式错误！", 1000);
        else
  		   ToastUtil.show("请填写您的姓名！", 1000);
			
		}
	});
	}
	Handler handler = new Handler();
	
	public void insertMerchantContactInfo(final int type,final String contactName,final String contactPhone,final String contactExtra){
		ExecutorHelper.executeTask(new InsertMerchantContactRunnable(this, type, contactName, contactPhone, contactExtra));
	}
	Runnable insertMerchantContactInfoRunnable = new InsertMerchantResultRunnable(this);
	
	@Override
	public void finish() {
       	super.finish();
           overridePendingTransition(R.anim.anim_push_right_in,
                   R.anim.anim_push_right_out);
    }
	int code;
}
