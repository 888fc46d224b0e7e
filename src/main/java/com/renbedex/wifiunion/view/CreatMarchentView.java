/*
 * A LinearLayout that inflates a merchant application form, shows the router SSID and MAC supplied
 * by the host, and checks the typed fields when the submit button is pressed. Once the checks
 * pass, it shows a progress dialog on the host MerchantActivity and runs a MerchantUploadTask on
 * MainActivity's shared executor. Both button listeners, the upload task and the two runnables are
 * given this view, so they can reach its fields and methods.
 */
package com.renbedex.wifiunion.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.activity.MerchantActivity;
import com.renbedex.wifiunion.util.DeviceUtil;
import com.renbedex.wifiunion.util.ToastUtil;

public class CreatMarchentView extends LinearLayout{
	
	public TextView creatMerchantSsidText;
	public TextView creatMerchantSsidMac;
	public EditText merchantnameEditText;
	public EditText contactnameEditText;
	public EditText contactphoneEditText;
	public EditText merchantaddressEditText;
	public EditText assistantEditText;
	public EditText assistantPhoneEditText;
	public Button notkonwnButton;
	public Button subButton;
	String routeMac;
	
	public CreatMarchentView(Context context) {
		super(context);
		init();
	}

	public CreatMarchentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	

	/**
	 * Passing true for attachToRoot adds the layout's children to this view, so each findViewById
	 * call searches inside this view's own hierarchy.
	 */
	private void init(){
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View v=inflater.inflate(R.layout.creat_merchant_view, this,true);
		creatMerchantSsidText = (TextView) v.findViewById(R.id.creat_merchant_SSID);
	    creatMerchantSsidMac = (TextView) v.findViewById(R.id.creat_merchant_Mac);
		merchantaddressEditText = (EditText) v.findViewById(R.id.creat_merchant_address);
		merchantnameEditText = (EditText) v.findViewById(R.id.creat_merchant_name);
		contactnameEditText = (EditText) v.findViewById(R.id.creat_merchant_contact_name);
		contactphoneEditText = (EditText) v.findViewById(R.id.creat_merchant_contact_phone);
		assistantEditText = (EditText) v.findViewById(R.id.merchant_assistant);
		assistantPhoneEditText = (EditText) v.findViewById(R.id.merchant_assistant_phone);
		notkonwnButton=(Button) v.findViewById(R.id.creat_merchant_button);
		notkonwnButton.setOnClickListener(new NotKnownClickListener(this));
		subButton = (Button) v.findViewById(R.id.creat_merchant_submit_button);
		subButton.setOnClickListener(new SubmitClickListener(this));
	}
	// 提交申请
	final void subMerchant() {
		// The fields are checked in order, and the first empty or invalid one shows a toast and
		// returns. For example, if the name is filled but the contact name is empty, only the
		// contact name toast appears and nothing is uploaded.
		String merchantName = merchantnameEditText.getText().toString();
		if (merchantName == null || merchantName.equals("")) {
			ToastUtil.showToast("请输入商家名称！",1000);
			return;
		}
		String contactname = contactnameEditText.getText().toString();
		if (contactname == null || contactname.equals("")) {
			ToastUtil.showToast("请输入联系人姓名！",1000);
			return;
		}
		String contactphone = contactphoneEditText.getText().toString();
		if (contactphone == null || contactphone.equals("")) {
			ToastUtil.showToast("请输入联系人手机！",1000);
			return;
		}else if (!DeviceUtil.isPhoneNumber(contactphone)) {
			ToastUtil.showToast("请输入正确的联系人手机！",1000);
			return;
		}
		String address = merchantaddressEditText.getText().toString();
		if (address == null || address.equals("")) {
			ToastUtil.showToast("请输入商家地址！",1000);
			return;
		}
		String assistant = assistantEditText.getText().toString();
		if (assistant == null || assistant.equals("")) {
			ToastUtil.showToast("请输入专员姓名！",1000);
			return;
		}
		String assisPhone = assistantPhoneEditText.getText().toString();
		// The assistant phone is optional: an empty string passes, and only non-empty text must
		// pass DeviceUtil.isPhoneNumber.
		if(!"".equals(assisPhone)&& !DeviceUtil.isPhoneNumber(assisPhone)){
			ToastUtil.showToast("请输入正确的专员手机！",1000);
			return;
		}
		((MerchantActivity)getContext()).showSynchroDialog("正在为您上传请求...");
		MerchantUploadTask task = new MerchantUploadTask(this,merchantName,contactname,contactphone,address,assistant,assisPhone);
		// This uses the static MainActivity._instance, which must already be set when the form is
		// submitted.
		MainActivity._instance.executorService.execute(task);
	}
	
	
	private void gotoAboutMerchantAcitivty() {
		((MerchantActivity)getContext()).gotoAboutMerchantAcitivty();
	}
	
	public void setAddress(String address){
		// Replaces whatever address the user has already typed.
		merchantaddressEditText.setText(address);
	}


	public void setSSIDandMac(String ssid,String routeMac) {
		creatMerchantSsidText.setText("(SSID)"+ssid);
		creatMerchantSsidMac.setText("(MAC)"+routeMac);
		// Keeps the raw MAC without the "(MAC)" prefix that is added for display.
		this.routeMac = routeMac;
	}
	/**
	 * A Handler made with no arguments binds to the Looper of the thread that builds this view,
	 * normally the UI thread.
	 */
	Handler handler = new Handler();

	Runnable successRunnable = new SuccessRunnable(this);
	Runnable errorRunnable = new ErrorRunnable(this);
	
	
	/**
	 * Does the same upload as the end of subMerchant, but without the field checks or the progress
	 * dialog.
	 */
	private void postInfo(String merchantName, String contactname,
			String contactphone, String address,String assistant,String assisPhone) {
		MerchantUploadTask task = new MerchantUploadTask(this,merchantName,contactname,contactphone,address,assistant,assisPhone);
		MainActivity._instance.executorService.execute(task);
	}
	
	

}
