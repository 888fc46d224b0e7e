/*
 * Lets the user submit a password for the network passed in the intent, showing its name and a
 * signal icon. Submitting checks the typed text, stores it on the WifiInfoModel, registers
 * shareWifiListener with MainActivity._instance and asks it to connect. The result comes back
 * through that listener as success, low signal or wrong password. Each callback unregisters the
 * listener and posts a Runnable to the UI thread. That Runnable drives a dark overlay (mainDark,
 * darkDialog, darkDialogText, giftImageView and darkDialogButton) through its checking, success
 * and failure states, and finish also unregisters the listener.
 */
package com.renbedex.wifiunion.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.WifiHelper;
import com.renbedex.wifiunion.adapter.DialogListAdapter;
import com.renbedex.wifiunion.listener.ShareWifiListener;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.util.ToastUtil;
import com.renbedex.wifiunion.view.ConnectView;
import com.renbedex.wifiunion.view.DialogListView;
import com.renbedex.wifiunion.view.TopBar;

/**
 * @aim 共享密码时使用的Activity
 */
public class ShareWifiActivity extends Activity {
	private static final int PWD_SCAN_OVER = 1;
	private WebView giftImageView;
	private TopBar top;
	private Button subButton;
	private Button cancelButton;
	EditText passEditText;
	/**
	 * Read from the CKICK_WIFI extra; shareToCloud writes the typed password into its passwd field
	 * before connecting.
	 */
	WifiInfoModel clickWifi;
	/**
	 * wifi image
	 */
	ImageView wifiImage;
	/**
	 * wifi ID
	 */
	private TextView wifiNameText;
	ConnectView connectView;	
	/**
	 * 文字和进度条
	 */
	private LinearLayout darkDialog;
	/**
	 * 文字
	 */
	private TextView darkDialogText;
	/**
	 * 对话框按钮
	 */
	private Button darkDialogButton;
	/**
	 * 半透明
	 */
	private RelativeLayout mainDark;
	/**
	 * 存放Dialog内list adapter
	 */
	public DialogListAdapter dListAdapter;
	/**
	 * 用来显示Dialog内list view
	 */	
	public DialogListView dListView;
	public Dialog dialog;

	/**
	 * 获取加密Wifi的图标
	 * @param input
	 * @return
	 */
	final int getLockWifiImage(WifiInfoModel input) {
		// Signal level is bucketed in steps of 20, so 0–39 gives the weakest icon, and 40–59,
		// 60–79 and anything from 80 up give the next three. For example, level 65 gives 65 / 20 =
		// 3 and the level-2 icon. The password-exist variant is chosen whenever WifiHelper already
		// holds a password for the ssid.
		switch (input.wifiLevel / 20) {
		case 0:
		case 1:
			return WifiHelper.getInstance().getPassword(input.ssid) == null ? R.drawable.wifi_locked_0
					: R.drawable.icon_wifi_list_locked_password_exist_0;
		case 2:
			return WifiHelper.getInstance().getPassword(input.ssid) == null ? R.drawable.wifi_locked_1
					: R.drawable.icon_wifi_list_locked_password_exist_1;
		case 3:
			return WifiHelper.getInstance().getPassword(input.ssid) == null ? R.drawable.wifi_locked_2
					: R.drawable.icon_wifi_list_locked_password_exist_2;		
		case 4:
			return WifiHelper.getInstance().getPassword(input.ssid) == null ? R.drawable.wifi_locked_3
					: R.drawable.icon_wifi_list_locked_password_exist_3;		
		case 5:
			return WifiHelper.getInstance().getPassword(input.ssid) == null ? R.drawable.wifi_locked_3
					: R.drawable.icon_wifi_list_locked_password_exist_3;				
		default:
			return WifiHelper.getInstance().getPassword(input.ssid) == null ? R.drawable.wifi_locked_3
					: R.drawable.icon_wifi_list_locked_password_exist_3;
		}
	}
	/**
	 * wifi状态：已连接 暂存密码，其他
	 * 获取不加密Wifi的图标
	 * @param input
	 * @return
	 */
	final int getUnLockWifiImage(WifiInfoModel input) {
		// Uses the same 20-step bands as getLockWifiImage and picks the connected variant only
		// when wifiStatus is exactly 已连接; level 45 with any other status yields the plain level-1
		// icon.
		switch (input.wifiLevel / 20) {
		case 0:
			return input.wifiStatus.equals("已连接") ? R.drawable.wifi_normal_connected_0
					: R.drawable.wifi_normal_0;
		case 1:
			return input.wifiStatus.equals("已连接") ? R.drawable.wifi_normal_connected_0
					: R.drawable.wifi_normal_0;
		case 2:
			return input.wifiStatus.equals("已连接") ? R.drawable.wifi_normal_connected_1
					: R.drawable.wifi_normal_1;
		case 3:
			return input.wifiStatus.equals("已连接") ? R.drawable.wifi_normal_connected_2
					: R.drawable.wifi_normal_2;		
		case 4:
			return input.wifiStatus.equals("已连接") ? R.drawable.wifi_normal_connected_3
					: R.drawable.wifi_normal_3;		
		case 5:
			return input.wifiStatus.equals("已连接") ? R.drawable.wifi_normal_connected_3
					: R.drawable.wifi_normal_3;				
		default:
			return input.wifiStatus.equals("已连接") ? R.drawable.wifi_normal_connected_3
					: R.drawable.wifi_normal_3;//默认 
		}
	}

	

	/**
	 * 隐藏Dialog
	 */
	final void hideDarkDialog() {
		// Turning clickability off here reverses the setClickable(true) made when the overlay is
		// shown for checking or success.
		mainDark.setVisibility(View.GONE);
		mainDark.setClickable(false);
		darkDialog.setVisibility(View.GONE);
		darkDialogText.setVisibility(View.GONE);
		darkDialogButton.setVisibility(View.GONE);
	}
	/**
	 * shareToCloud按键监听
	 */
	final void shareToCloud() { 
		// A null Editable is treated like an empty entry. Input is rejected with a toast when
		// empty or shorter than three characters, so "ab" stops here while "abc" goes on to the
		// connect attempt.
		String pass = "";
		if (passEditText.getText() != null)
			pass = passEditText.getText().toString();
		if (pass.equals("")) {
			ToastUtil.show("亲，您忘记输密码啦！", 1000);
			return;
		}
		else if (pass.length() < 3) {
			ToastUtil.show("亲，您输密码的密码不正确！", 1000);
			return;
		}
		// The listener is registered before the connect call so a result reported during that
		// attempt has somewhere to go. The checking view is also shown before connecting, so a
		// callback cannot be overwritten by it.
		MainActivity._instance.setShareWifiListener(shareWifiListener);
		clickWifi.passwd = pass;
		showCheckingView();
		MainActivity._instance.connectWifi(clickWifi, true);
	}
	/**
	 * 显示查看验证视图
	 */
	private void showCheckingView() {
		// The isShown checks only change visibility where needed; the button is hidden so the
		// checking state offers no action.
		if (mainDark.isShown() == false)
			mainDark.setVisibility(View.VISIBLE);
		if (darkDialog.isShown() == false)
			darkDialog.setVisibility(View.VISIBLE);
		if (darkDialogText.isShown() == false)
			darkDialogText.setVisibility(View.VISIBLE);
		if (darkDialogButton.isShown() == true)
			darkDialogButton.setVisibility(View.GONE);
		
		darkDialogText.setText("正在验证密码...");
		// While checking, the mask is clickable and focused; a tap on it runs MaskClickListener,
		// which hides the whole overlay.
		mainDark.setClickable(true);
		mainDark.requestFocus();
		showGift();
	}
	
	/**
	 * 显示gif图片
	 */
	private void showGift() {
		// The image is shown by loading a small HTML page into the WebView: a 60 by 60 picture
		// from the app's assets, centred on a white background.
		String data = "<HTML>" + "<body bgcolor='#ffffff'>"
				+ "<div align=center><IMG height=\"60\" width=\"60\" src='" + "file:///android_asset/gift.gif"
				+ "'/></div></body></html>";
		giftImageView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
		giftImageView.requestFocus();
		darkDialogButton.setVisibility(View.GONE);
		// Dropping the listener clears any retry or close action left by the failure or success
		// views before a new check begins.
		darkDialogButton.setOnClickListener(null);
	}

	class MaskClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v) {
			hideDarkDialog();
		}
	}
	

	class RetryShareClickListener implements
			OnClickListener {
		@Override
		public void onClick(View v) {
			shareToCloud();
		}
	}

	/**
	 * 显示共享失败UI
	 */
	final void showGiftFaild() {
		// Same page layout as showGift but with the failure image. The button is bound to
		// RetryShareClickListener, so the next tap runs shareToCloud again with whatever is now in
		// the password field.
		String data = "<HTML>" + "<body bgcolor='#ffffff'>"
				+ "<div align=center><IMG height=\"60\" width=\"60\" src='" + 
				"file:///android_asset/gift_faild.png"
				+ "'/></div></body></html>";
		giftImageView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
		darkDialogText.setText("分享失败");
		darkDialogButton.setVisibility(View.VISIBLE);
		darkDialogButton.setOnClickListener(new RetryShareClickListener());
	}

	/**
	 * 显示共享成功UI
	 */
	private void showGiftSuccess() {
		// Only the image and button change here; showShareSuccess sets the thank-you text and
		// overlay visibility before calling this, and the button now closes the activity.
		String data = "<HTML>" + "<body bgcolor='#ffffff'>"
				+ "<div align=center><IMG height=\"60\" width=\"60\" src='" + 
				"file:///android_asset/gift_success.gif"
				+ "'/></div></body></html>";
		giftImageView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
		darkDialogButton.setVisibility(View.VISIBLE);
		darkDialogButton.setOnClickListener(new ShareSuccessClickListener());
	}

	
	class ShareSuccessClickListener implements OnClickListener{
		@Override
		public void onClick(View arg0) {
			ShareWifiActivity.this.finish();
		}
	}

	/**
	 * 显示共享成功UI
	 */
	final void showShareSuccess() {
		if (mainDark.isShown() == false)
			mainDark.setVisibility(View.VISIBLE);
		if (darkDialog.isShown() == false)
			darkDialog.setVisibility(View.VISIBLE);
		if (darkDialogText.isShown() == false)
			darkDialogText.setVisibility(View.VISIBLE);
		darkDialogText.setText("感谢您的分享");
		mainDark.setClickable(true);
		mainDark.requestFocus();
		showGiftSuccess();
	}
	/**
	 * 连接成功时执行
	 */
	Runnable onConnectSuccessRunnable = new Runnable() {
		@Override
		public void run() {
			showShareSuccess();
		}
	};
	/**
	 * 信号弱时执行
	 */
	Runnable onWifiLevelLowRunnable = new Runnable() {
		@Override
		public void run() {
			// Low signal ends the attempt quietly: the overlay is removed, a toast gives the
			// reason and no retry button appears.
			hideDarkDialog();
			ToastUtil.show(getString(R.string.wifi_level_low), 1000);
		}
	};
	Runnable onPassErrorRunnable = new Runnable() {
		@Override
		public void run() {
			showGiftFaild();
		}
	};
	
	class TopBackClickListener implements OnClickListener{
		@Override
		public void onClick(View arg0) {
			finish();
		}
	}
	/**
	 * @Note: ShareWifiListener接口函数事件执行
	 */
	private ShareWifiListener shareWifiListener = new ShareWifiListener(){

		@Override
		public void shareSuccess() {
			// Each callback unregisters the listener before reacting, so later reports from
			// MainActivity no longer reach this activity until shareToCloud registers it again.
			// The UI work goes through runOnUiThread so the views change on the UI thread whatever
			// thread reports the result.
			MainActivity._instance.setShareWifiListener(null);
			MainActivity._instance.runOnUiThread(onConnectSuccessRunnable);
		}
		@Override
		public void shareLevelWifiLow() {
			MainActivity._instance.setShareWifiListener(null);
			MainActivity._instance.runOnUiThread(onWifiLevelLowRunnable);
			
		}
		@Override
		public void sharePassError() {
			MainActivity._instance.setShareWifiListener(null);
			MainActivity._instance.runOnUiThread(onPassErrorRunnable);
		}
	};
	
	class SubmitClickListener implements OnClickListener{
		@Override
		public void onClick(View arg0) {
			shareToCloud();
		}
	}
	
	class CancelClickListener implements OnClickListener{
		@Override
		public void onClick(View arg0) {
			ShareWifiActivity.this.finish();
		}
	}
	
	Handler scanPassHandler = new Handler();

	@Override
	public void finish() {
		super.finish();
		// Back, cancel and the success button all end here, so the listener is cleared as the
		// activity closes; the null check covers MainActivity._instance not being set.
		if (MainActivity._instance != null) {
			MainActivity._instance.setShareWifiListener(null);
		}
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share_wifi);
		
		// clickWifi is dereferenced right away for the ssid and icon, so this extra has to be
		// present.
		clickWifi = (WifiInfoModel) getIntent().getSerializableExtra(
				"CKICK_WIFI");
		
		top = (TopBar) findViewById(R.id.top);
		top.leftButton.setImageResource(R.drawable.icon_top_back);
		top.titleText.setText(R.string.submit_pass);
		top.leftButton.setOnClickListener(new TopBackClickListener());
		
		subButton = (Button) findViewById(R.id.submit_button);
		subButton.setOnClickListener(new SubmitClickListener());
		cancelButton = (Button) findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new CancelClickListener());
		passEditText = (EditText) findViewById(R.id.wifi_password);		
		
		mainDark = (RelativeLayout) findViewById(R.id.main_dark_layout);
		mainDark.setOnClickListener(new MaskClickListener());
		darkDialog = (LinearLayout) findViewById(R.id.dialog_layout);
		darkDialogText = (TextView) findViewById(R.id.dialog_text_layout_text);
		darkDialogButton = (Button) findViewById(R.id.dark_button);
		giftImageView = (WebView) findViewById(R.id.gif_iamge);		

		wifiNameText = (TextView) findViewById(R.id.wifi_name);
		wifiNameText.setText(clickWifi.ssid);
		wifiImage = (ImageView) findViewById(R.id.wifi_image);
		// A security type of 0 gets the open-network icon set; any other value gets the lock
		// icons.
		if (clickWifi.wifiSecurityType == 0) {
			int wifiImageResource = this
					.getUnLockWifiImage(clickWifi);
			wifiImage.setImageResource(wifiImageResource);
		} else {
			int wifiImageResource = this
					.getLockWifiImage(clickWifi);
			wifiImage.setImageResource(wifiImageResource);
		}
		// The overlay starts hidden and is only shown once a password is submitted.
		hideDarkDialog();
		
		PushAgent mPushAgent = PushAgent.getInstance(ShareWifiActivity.this);
		mPushAgent.onAppStart();
	}
}
