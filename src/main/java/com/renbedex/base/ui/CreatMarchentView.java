/*
 * A form for registering a merchant under a router. It shows the router's SSID and MAC and
 * collects the merchant and contact details. subMerchant checks the fields in a fixed order,
 * stopping at the first problem with a toast. When all checks pass, it shows a progress dialog
 * through the hosting MerchantActivity and queues a MerchantSubmitTask that receives this view and
 * the six values. The view also holds a Handler and error and success runnables built with this
 * view. The casts to MerchantActivity require the view's context to be that activity.
 */
package com.renbedex.base.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbedex.base.util.PreferenceUtil;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.executor.ExecutorHelper;
import com.renbedex.wifiunion.settings.activity.MerchantActivity;

public class CreatMarchentView extends LinearLayout {
    public TextView creatMerchantSsidText, creatMerchantSsidMac;
    public EditText merchantaddressEditText, merchantnameEditText,
            contactnameEditText, contactphoneEditText, assistantEditText,
            assistantPhoneEditText;
    public Button subButton, notkonwnButton;

    /**
     * Stays null until setSSIDandMac is called.
     */
    String routeMac;
    /**
     * Bound to the looper of the thread that constructs the view, so runnables posted to it run on
     * that thread.
     */
    Handler handler = new Handler();
    /**
     * Created once per view, each holding this view.
     */
    Runnable errorRunnable = new ErrorRunnable(this);
    Runnable successRunnable = new SuccessRunnable(this);

    public CreatMarchentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CreatMarchentView(Context context) {
        super(context);
        init();
    }

	private void init() {

        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.creat_merchant, this, true);
        creatMerchantSsidText = (TextView) view
                .findViewById(R.id.creat_merchant_ssidtext);
        creatMerchantSsidMac = (TextView) view
                .findViewById(R.id.creat_merchant_ssidmac);
        merchantaddressEditText = (EditText) view
                .findViewById(R.id.creat_merchant_merchantaddress);
        merchantnameEditText = (EditText) view
                .findViewById(R.id.creat_merchant_merchantname);
        contactnameEditText = (EditText) view
                .findViewById(R.id.creat_merchant_contactname);
        contactphoneEditText = (EditText) view
                .findViewById(R.id.creat_merchant_contactphone);
        assistantEditText = (EditText) view
                .findViewById(R.id.creat_merchant_assistant);
        assistantPhoneEditText = (EditText) view
                .findViewById(R.id.creat_merchant_assistant_phone);
        notkonwnButton = (Button) view.findViewById(R.id.creat_merchant_notkonwn);
        // Both click listeners receive this view, so their handling goes through its package-level
        // methods.
        notkonwnButton.setOnClickListener(new NotKnownClickListener(this));
        // 提交按钮
        subButton = (Button) view.findViewById(R.id.creat_merchant_subbutton);
        subButton.setOnClickListener(new SubmitClickListener(this));
    }

    // 提交商户信息
    private void postInfo(String name, String contact_name,
                          String contact_phone, String address, String assistant_name,
                          String assistant_phone) {
        ExecutorHelper.executeTask(new MerchantSubmitTask(this, name,
                contact_name, contact_phone, address, assistant_name,
                assistant_phone));
    }

    /**
     * Order of checks: merchant name, contact name, contact phone (first non-empty, then
     * PreferenceUtil.isValidPhone), address, and assistant name. The assistant phone is optional.
     */
    final void subMerchant() {
        String name = merchantnameEditText.getText().toString();
        // An empty merchant name shows a toast and returns before any other field is read, so only
        // the first failing field is reported.
        if (name == null || name.equals("")) {
            ToastUtil.showToast("请输入商家名称！", 1000);
            return;
        }
        String contact_name = contactnameEditText.getText().toString();
        if (contact_name == null || contact_name.equals("")) {
            ToastUtil.showToast("请输入联系人姓名！", 1000);
            return;
        }
        String contact_phone = contactphoneEditText.getText().toString();
        if (contact_phone == null || contact_phone.equals("")) {
            ToastUtil.showToast("请输入联系人手机！", 1000);
            return;
        }
        if (!PreferenceUtil.isValidPhone(contact_phone)) {
            ToastUtil.showToast("请输入正确的联系人手机！", 1000);
            return;
        }
        String address = merchantaddressEditText.getText().toString();
        if (address == null || address.equals("")) {
            ToastUtil.showToast("请输入商家地址！", 1000);
            return;
        }
        String assistant_name = assistantEditText.getText().toString();
        if (assistant_name == null || assistant_name.equals("")) {
            ToastUtil.showToast("请输入专员姓名！", 1000);
            return;
        }
        String assistant_phone = assistantPhoneEditText.getText().toString();
        // An empty assistant phone passes; a non-empty one must pass the same phone check as the
        // contact phone.
        if (!"".equals(assistant_phone)) {
            if (!PreferenceUtil.isValidPhone(assistant_phone)) {
                ToastUtil.showToast("请输入正确的专员手机！", 1000);
                return;
            }
        }
        ((MerchantActivity) getContext()).showSynchroDialog("正在为您上传请求...");
        // The task receives the values in the order name, contact name, contact phone, address,
        // assistant name, assistant phone.
        ExecutorHelper.executeTask(new MerchantSubmitTask(this, name,
                contact_name, contact_phone, address, assistant_name,
                assistant_phone));
    }

    public void setAddress(String address) {
        // Replaces whatever the user has typed in the address field.
        this.merchantaddressEditText.setText(address);
    }

    // 设置商家归属路由信息
    public void setSSIDandMac(String ssid, String mac) {
        // The SSID and MAC are shown with their prefixes, and the plain MAC is also kept in
        // routeMac.
        this.creatMerchantSsidText.setText("(SSID)" + ssid);
        this.creatMerchantSsidMac.setText("(MAC)" + mac);
        this.routeMac = mac;
    }

    /**
     * Delegates to the hosting MerchantActivity, with the same cast requirement as subMerchant.
     */
    void gotoAboutMerchantAcitivty() {
        ((MerchantActivity) getContext()).gotoAboutMerchantAcitivty();
    }

}
