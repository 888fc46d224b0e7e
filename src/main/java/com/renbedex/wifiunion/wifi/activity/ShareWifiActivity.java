/*
 * Lets the user type the password of a tapped network, received as the serializable "CKICK_WIFI"
 * extra, and share it. shareToCloud checks the input and registers shareWifiListener on
 * MainActivity._instance. It then forgets and disconnects the current network and asks
 * MainActivity to connect to the chosen one. A dark overlay shows progress: a WebView with an
 * asset image, a text line and an action button. showCheckingView is used while checking,
 * showGiftFaild on failure with a retry button, and showShareSuccess on success. finish
 * unregisters the listener, and the header icon depends on signal level, security type and saved
 * or connected state.
 */
package com.renbedex.wifiunion.wifi.activity;

import android.app.Dialog;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.DialogListView;
import com.renbedex.base.ui.TopBar;
import com.renbedex.base.util.ToastUtil;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.WifiConnectionManager;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.wifi.list.MenuItemAdapter;
import com.renbedex.wifiunion.wifi.view.ConnectView;

public class ShareWifiActivity extends BaseSwipeBackActivity {

	private TopBar top;
	
    public MenuItemAdapter dListAdapter;
    public DialogListView dListView;
    public Dialog dialog;
	private Button subButton;
	private Button cancelButton;
	EditText passEditText;

	WifiInfoModel clickWifi;
	
    private RelativeLayout mainDark;
    private LinearLayout darkDialog;
    private TextView darkDialogText;
    private Button darkDialogButton;
	private TextView wifiNameText;
	ImageView wifiImage;

	ConnectView connectView;

    Runnable onConnectSuccessRunnable = new ConnectSuccessRunnable(this);

	Runnable onWifiLevelLowRunnable = new WifiLevelLowRunnable(this);

    Runnable onPassErrorRunnable = new PassErrorRunnable(this);

    private com.renbedex.wifiunion.listener.ShareWifiListener shareWifiListener = new ShareWifiListenerImpl(this);

    /**
     * Picks the icon for a secured network by signal bucket wifiLevel / 20. Values 0..39 map to
     * level 1, 40..59 to level 2, 60..79 to level 3 and everything else to level 4. The unlock
     * variant is used when WifiConnectionManager has a saved configuration for the ssid. For
     * example, level 55 gives 55 / 20 = 2, so lock_logo_level_2, or unlock_logo_level_2 if the
     * network is saved. Because division truncates toward zero, -10 also falls in bucket 0.
     */
    final int getLockWifiImage(WifiInfoModel wifiInfo) {

        int resDrawable;
        int lock_level_wifi = R.drawable.lock_logo_level_4;
        if (wifiInfo.wifiLevel / 20 == 0) {
            lock_level_wifi = R.drawable.lock_logo_level_1;
            WifiConfiguration config = WifiConnectionManager.getInstance().findConfiguration(wifiInfo.ssid);
            if(config != null){
                lock_level_wifi = R.drawable.unlock_logo_level_1;
            }
        } else if (wifiInfo.wifiLevel / 20 == 1) {
            lock_level_wifi = R.drawable.lock_logo_level_1;
            WifiConfiguration config = WifiConnectionManager.getInstance().findConfiguration(wifiInfo.ssid);
            if(config != null){
                lock_level_wifi = R.drawable.unlock_logo_level_1;
            }
        } else if (wifiInfo.wifiLevel / 20 == 2) {
            lock_level_wifi = R.drawable.lock_logo_level_2;
            WifiConfiguration config = WifiConnectionManager.getInstance().findConfiguration(wifiInfo.ssid);
            if(config != null){
                lock_level_wifi = R.drawable.unlock_logo_level_2;
            }
        } else if (wifiInfo.wifiLevel / 20 == 3) {
            lock_level_wifi = R.drawable.lock_logo_level_3;
            WifiConfiguration config = WifiConnectionManager.getInstance().findConfiguration(wifiInfo.ssid);
            if(config != null){
                lock_level_wifi = R.drawable.unlock_logo_level_3;
            }
        } else if (wifiInfo.wifiLevel / 20 == 4) {
            lock_level_wifi = R.drawable.lock_logo_level_4;
            WifiConfiguration config = WifiConnectionManager.getInstance().findConfiguration(wifiInfo.ssid);
            if(config != null){
                lock_level_wifi = R.drawable.unlock_logo_level_4;
            }
        } else if (wifiInfo.wifiLevel / 20 == 5) {
            lock_level_wifi = R.drawable.lock_logo_level_4;
            WifiConfiguration config = WifiConnectionManager.getInstance().findConfiguration(wifiInfo.ssid);
            if(config != null){
                lock_level_wifi = R.drawable.unlock_logo_level_4;
            }
        } else {
            lock_level_wifi = R.drawable.lock_logo_level_4;
            WifiConfiguration config = WifiConnectionManager.getInstance().findConfiguration(wifiInfo.ssid);
            if(config != null){
                lock_level_wifi = R.drawable.unlock_logo_level_4;
            }
        }
        resDrawable = lock_level_wifi;
        return resDrawable;
    }

    /**
     * Uses the same level buckets as getLockWifiImage for open networks. The connected icon is
     * chosen when wifiStatus equals "已连接", so wifiStatus must not be null.
     */
    final int getUnLockWifiImage(WifiInfoModel wifiInfo){
        int lock_level_display = R.drawable.wifi_connect_1;
        if (wifiInfo.wifiLevel / 20 == 0) {
            lock_level_display = R.drawable.wifi_1;
            if(wifiInfo.wifiStatus.equals("已连接")) {
                lock_level_display = R.drawable.wifi_connect_1;
            }
        } else if (wifiInfo.wifiLevel / 20 == 1) {
            lock_level_display = R.drawable.wifi_1;
            if(wifiInfo.wifiStatus.equals("已连接")) {
                lock_level_display = R.drawable.wifi_connect_1;
            }
        } else if (wifiInfo.wifiLevel / 20 == 2) {
            lock_level_display = R.drawable.wifi_2;
            if(wifiInfo.wifiStatus.equals("已连接")) {
                lock_level_display = R.drawable.wifi_connect_2;
            }
        } else if (wifiInfo.wifiLevel / 20 == 3) {
            lock_level_display = R.drawable.wifi_3;
            if(wifiInfo.wifiStatus.equals("已连接")) {
                lock_level_display = R.drawable.wifi_connect_3;
            }
        } else if (wifiInfo.wifiLevel / 20 == 4) {
            lock_level_display = R.drawable.wifi_4;
            if(wifiInfo.wifiStatus.equals("已连接")) {
                lock_level_display = R.drawable.wifi_connect_4;
            }
        } else if (wifiInfo.wifiLevel / 20 == 5) {
            lock_level_display = R.drawable.wifi_4;
            if(wifiInfo.wifiStatus.equals("已连接")) {
                lock_level_display = R.drawable.wifi_connect_4;
            }
        } else {
            lock_level_display = R.drawable.wifi_4;
            if(wifiInfo.wifiStatus.equals("已连接")) {
                lock_level_display = R.drawable.wifi_connect_4;
            }
        }
        return lock_level_display;
    }

	Handler scanPassHandler = new Handler();

	private WebView giftImageView;

	/**
	 * Besides hiding the overlay views, this makes mainDark non-clickable again, so it stops
	 * consuming taps after it is hidden.
	 */
	final void hideDarkDialog() {

		mainDark.setVisibility(View.GONE);

		mainDark.setClickable(false);
		darkDialog.setVisibility(View.GONE);
		darkDialogText.setVisibility(View.GONE);
		darkDialogButton.setVisibility(View.GONE);
	}

	/**
	 * An empty password and one shorter than 3 characters are rejected with a toast: "ab" fails
	 * and "abc" goes ahead. The listener is registered before the connection starts, so its
	 * callbacks can reach this activity.
	 */
	final void shareToCloud() {
		String wifiPasswd = "";
		if(passEditText.getText() != null){
			wifiPasswd = passEditText.getText().toString();
		}
		if (wifiPasswd.equals("")) {
			ToastUtil.show("亲，您忘记输密码啦！", 1000);
		} else if (wifiPasswd.length() < 3) {
			ToastUtil.show("亲，您输密码的密码不正确！", 1000);
		} else {
            MainActivity._instance.setShareWifiListener(shareWifiListener);
			clickWifi.passwd = wifiPasswd;
			showCheckingView();

			// When a network is current, its saved configuration is removed, the change is stored
			// with saveConfiguration, and the network is disconnected before the new one is tried.
			if(MainActivity._instance.getCurrentWifiInfo() != null){
				WifiConfiguration config = WifiConnectionManager.getInstance().findConfiguration(MainActivity._instance.getCurrentWifiInfo().ssid);
				if(config != null){
					WifiConnectionManager.getInstance().getWifiManager().removeNetwork(config.networkId);
					WifiConnectionManager.getInstance().getWifiManager().saveConfiguration();
				}
				MainActivity._instance.disconnectCurrentWifi();
			}
			MainActivity._instance.connHighLevelWifi(clickWifi, true);

		}

	}

	/**
	 * Only views whose state differs are switched. Making mainDark clickable and focused lets it
	 * take taps while the check runs.
	 */
	private void showCheckingView(){
		if (!mainDark.isShown()) {
			mainDark.setVisibility(View.VISIBLE);
		}
		if (!darkDialog.isShown()) {
			darkDialog.setVisibility(View.VISIBLE);
		}
		if (!darkDialogText.isShown()) {
			darkDialogText.setVisibility(View.VISIBLE);
		}
		if (darkDialogButton.isShown()) {
			darkDialogButton.setVisibility(View.GONE);
		}
		darkDialogText.setText("正在验证密码...");
		mainDark.setClickable(true);
		mainDark.requestFocus();

        showGift();
	}

	/**
	 * Wraps the animated asset image in a small HTML page, 60x60 on white, and loads it with no
	 * base URL. The button is hidden and its listener cleared so that no earlier retry or success
	 * handler can fire during the check.
	 */
	private void showGift(){
        // load Data
		String mimeType = "text/html";
		String encoding = "UTF-8";
        String imgUrl = "file:///android_asset/gift.gif";
        String url = "<HTML><body bgcolor='#ffffff'><div align=center><IMG height=\"60\" width=\"60\" src='"
                + imgUrl + "'/></div></body></html>";

        giftImageView.loadDataWithBaseURL(null, url, mimeType, encoding, null);
        giftImageView.requestFocus();

        darkDialogButton.setVisibility(View.GONE);
        darkDialogButton.setOnClickListener(null);
    }

    /**
     * Shows the failure image and text, then re-shows the button with a retry listener.
     */
    final void showGiftFaild(){
        // load Data
        String mimeType = "text/html";
        String encoding = "UTF-8";
        String imgUrl = "file:///android_asset/gift_faild.png";
        String url = "<HTML><body bgcolor='#ffffff'><div align=center><IMG height=\"60\" width=\"60\" src='"
                + imgUrl + "'/></div></body></html>";

        giftImageView.loadDataWithBaseURL(null, url, mimeType, encoding, null);

        darkDialogText.setText("分享失败");
        darkDialogButton.setVisibility(View.VISIBLE);
        darkDialogButton.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * Shows the success image and gives the button the success listener.
     */
    private void showGiftSuccess(){
        // load Data
        String mimeType = "text/html";
        String encoding = "UTF-8";
        String imgUrl = "file:///android_asset/gift_success.gif";
        String url = "<HTML><body bgcolor='#ffffff'><div align=center><IMG height=\"60\" width=\"60\" src='"
                + imgUrl + "'/></div></body></html>";

        giftImageView.loadDataWithBaseURL(null, url, mimeType, encoding, null);

        darkDialogButton.setVisibility(View.VISIBLE);
        darkDialogButton.setOnClickListener(new GiftSuccessClickListener(this));
    }

    final void showShareSuccess(){
        if (!mainDark.isShown()) {
            mainDark.setVisibility(View.VISIBLE);
        }
        if (!darkDialog.isShown()) {
            darkDialog.setVisibility(View.VISIBLE);
        }
        if (!darkDialogText.isShown()) {
            darkDialogText.setVisibility(View.VISIBLE);
        }
        darkDialogText.setText("感谢您的分享");
        mainDark.setClickable(true);
        mainDark.requestFocus();

        showGiftSuccess();
    }

	@Override
	public void finish() {
		super.finish();
		if (MainActivity._instance != null) {
            MainActivity._instance.setShareWifiListener(null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharewifi);
		// clickWifi has to be read before the views below, because the name text and icon are
		// taken from it.
		clickWifi = (WifiInfoModel) getIntent().getSerializableExtra("CKICK_WIFI");

		top = (TopBar) findViewById(R.id.sharewifi_main_top);
		top.leftButton.setImageResource(R.drawable.back);
		top.titleText.setText(R.string.share_to_cloud);

		top.leftButton.setOnClickListener(new BackClickListener(this));

		subButton = (Button) findViewById(R.id.sharewifi_subbutton);
		subButton.setOnClickListener(new SubmitClickListener(this));

		cancelButton = (Button) findViewById(R.id.sharewifi_cancelbutton);
		cancelButton.setOnClickListener(new CancelClickListener(this));

		passEditText = (EditText) findViewById(R.id.sharewifi__wifipass);

		mainDark = (RelativeLayout) findViewById(R.id.share_main_dark);

		mainDark.setOnClickListener(new DarkClickListener(this));

		darkDialog = (LinearLayout) findViewById(R.id.share_main_dark_dialog);
		darkDialogText = (TextView) findViewById(R.id.share_main_dark_dialog_text);
		darkDialogButton = (Button) findViewById(R.id.share_main_dark_dialog_button);
        giftImageView = (WebView) findViewById(R.id.share_main_dark_dialog_image);

		wifiNameText = (TextView) findViewById(R.id.share_main_top_wifiname);
		wifiNameText.setText(clickWifi.ssid);
		wifiImage = (ImageView) findViewById(R.id.share_main_top_wifiimage);
		// Security type 0 gets the signal and connection icon, and any other type gets the lock
		// icon.
		if (clickWifi.wifiSecurityType == 0) {
			int lock_level_display = getUnLockWifiImage(clickWifi);
			wifiImage.setImageResource(lock_level_display);
		} else {
			int lock_level_wifi = getLockWifiImage(clickWifi);
			wifiImage.setImageResource(lock_level_wifi);
		}
		// The overlay starts hidden and non-clickable until shareToCloud shows it.
		hideDarkDialog();

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}
}
