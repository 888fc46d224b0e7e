package com.renbedex.wifiunion;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.AnalyticsConfig;
import com.renbedex.wifiunion.activity.AboutActivity;
import com.renbedex.wifiunion.activity.ConnectFrame;
import com.renbedex.wifiunion.activity.LoginActivity;
import com.renbedex.wifiunion.activity.MoreFrame;
import com.renbedex.wifiunion.activity.RenbedexListView;
import com.renbedex.wifiunion.activity.RenbedexWelcomeView;
import com.renbedex.wifiunion.common.AppState;
import com.renbedex.wifiunion.scan.ScanResultCache;
import com.renbedex.wifiunion.service.WiFiListenerService;
import com.renbedex.wifiunion.util.BackPressHelper;
import com.renbedex.wifiunion.util.ByteCodec;
import com.renbedex.wifiunion.util.Codec;
import com.renbedex.wifiunion.util.NetworkUtil;
import com.renbedex.wifiunion.view.BottomBar;
import com.renbedex.wifiunion.view.BottomButton;
import com.renbedex.wifiunion.view.MyProgressDialog;
import com.renbedex.wifiunion.view.MyViewPager;
import com.renbedex.wifiunion.view.TopBar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts on a welcome view and later switches to the tabbed main layout built by initMainView.
 * AppState.currentTab holds the open tab: 0 connect, 1 alliance, 2 myself, 3 more. The
 * bottom-button tags and pager positions use the same numbers.
 */
public class OldMainActivity extends FragmentActivity implements
		View.OnClickListener {
	private BackPressHelper backPressHelper = new BackPressHelper(this);
	public static OldMainActivity instance;
	public TopBar topBar;
	private MyProgressDialog progressDialog = null;
	/**
	 * Set while LoginActivity is open so it is not started twice. Cleared in onResume and on
	 * result code 2.
	 */
	boolean loginStarted = false;
	/**
	 * Fixed pool of five worker threads. Tasks beyond five wait in the queue instead of getting
	 * new threads.
	 */
	public ExecutorService executorService = Executors.newFixedThreadPool(5);
	private Handler handler = new Handler();

	static {
		// Runs when the class loads, so the native method is bound before onCreate calls
		// getValueFromJNI.
		System.loadLibrary("JniWiFiUnion");
	}

	public static native String getValueFromJNI();
	
	public RenbedexListView renbedexListView = null;

	/**
	 * Lines are joined with no separator, so "a\nb" becomes "ab". On any read error it returns
	 * what was read so far, or "" if the asset cannot be opened.
	 */
	private String readAsset(String name){
		String result = "";
		try{
			InputStreamReader inputReader = new InputStreamReader( getResources().getAssets().open(name) );
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line="";
			while((line = bufReader.readLine()) != null)
				result += line;
		}
		catch(Exception e){ e.printStackTrace(); }
	
		return result;

	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		instance = this;
		
		
		//获取应用鉴权字符串
				String value1 = getValueFromJNI();
				// AppState.appKey is the bytes of "union" transformed with the key decoded from
				// the native value. Changing either input changes the key. new String uses the
				// platform default charset.
				Codec wcodec = new Codec();
				String kk = "union";
				byte[] tt = wcodec.transform(kk.getBytes(), ByteCodec.decodeKey(value1), 0);
				AppState.appKey = new String(tt);
				
				
				//获取渠道号
				String channels = readAsset("channel");
				// The asset must contain a '#'; the second '#'-separated field becomes the
				// channel, so "x#store01" gives "store01". Non-empty text without '#' throws
				// ArrayIndexOutOfBoundsException.
				if(channels!=null && !channels.equals(""))
					AppState.channel = channels.split("#")[1];
					
					//友盟统计
				AnalyticsConfig.setChannel(AppState.channel);
				
				DisplayMetrics dm = new DisplayMetrics();  
		        getWindowManager().getDefaultDisplay().getMetrics(dm); 
		           
				// Stored globally in pixels for later layout code.
				AppState.screenWidth= dm.widthPixels;
				AppState.screenHeight=dm.heightPixels;
		
		RenbedexWelcomeView welcome = new RenbedexWelcomeView(this);

		welcome.setOnLoginListener(new LoginListener(this));

		setContentView(welcome);
		// 更改主题
		setTheme(R.style.Theme_Renbedex);

		AppSingleton app = AppSingleton.getInstance();
		StartupTask task = new StartupTask(app, true);
		task.start();
		
		//注册APP ID
				wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
				// The same id is given to createWXAPI and registerApp; the two must stay equal.
				wxApi.registerApp("YOUR_WECHAT_APP_ID");
		
		  //注册微博ID
				 weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
				 weiboApi.registerApp();
		
	}
	
	public IWeiboShareAPI weiboApi;

	/**
	 * Does nothing if the dialog was never created or is already hidden.
	 */
	public final void dismissProgress() {
		if (progressDialog != null)
			if (progressDialog.isShowing())
				progressDialog.dismiss();
	}

	/**
	 * Creates the dialog once and reuses it. Calling again while it is showing only replaces the
	 * message.
	 */
	public final void showProgress(String msg) {
		if (progressDialog == null)
			progressDialog = new MyProgressDialog(OldMainActivity.this);

		if (!progressDialog.isShowing())
			progressDialog.show();

		progressDialog.loadingDialogText.setText(msg);
	}

	@Override
	protected void onDestroy() {
		 super.onDestroy();

		AppController.getInstance().release();
		// viewPager is set only in initMainView, so the receiver is unregistered only after the
		// main view was built.
		if (viewPager != null)
			unregisterReceiver(AppState.receiver);
		AppState.receiver = null;

		AppSingleton.getInstance().destroy();

		//注销通知
		NotificationManager mNotifyMgr = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications are cancelled by id, so 1312 must match the id used when the notification
		// was posted.
		mNotifyMgr.cancel(1312);
		//注销service
		stopService(new Intent(this, WiFiListenerService.class));
		// kill
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public IWXAPI wxApi;


	MyViewPager viewPager;
	public BottomBar bottomBar;
	public MainPagerAdapter pagerAdapter;

	// 初始化主界面：底部导航栏与分页，并切到连接页
	void initMainView() {
		// These are literal resource ids and must equal the generated values for this layout and
		// its views.
		setContentView(2130903051);
		topBar = (TopBar) findViewById(2131361850);
		bottomBar = (BottomBar) findViewById(2131361851);
		// Tags 0–3 must match the pager positions and the currentTab values handled in onClick.
		bottomBar.connectButton.setTag(0);
		bottomBar.connectButton.setOnClickListener(this);
		bottomBar.allianceButton.setTag(1);
		bottomBar.allianceButton.setOnClickListener(this);
		bottomBar.myselfButton.setTag(2);
		bottomBar.myselfButton.setOnClickListener(this);
		bottomBar.moreButton.setTag(3);
		bottomBar.moreButton.setOnClickListener(this);
		viewPager = (MyViewPager) findViewById(2131361852);
		pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
		// selectConnectTab does nothing when AppState.currentTab is already 0.
		selectConnectTab();
	}

	void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the connect button's window token, so it works only after initMainView has created
		// bottomBar.
		imm.hideSoftInputFromWindow(bottomBar.connectButton.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		if (v == null)
			return;

		if (v instanceof BottomButton) {
			// Every BottomButton must carry an Integer tag. Tags outside 0–3 are ignored.
			int tag = (Integer) v.getTag();
			switch (tag) {
			case 0:
				selectConnectTab();
				break;
			case 1:
				selectAllianceTab();
				break;
			case 2:
				selectMyselfTab();
				break;
			case 3:
				selectMoreTab();
				break;
			}
		}
	}

	/**
	 * Like the other select*Tab methods, this returns early if the tab is already open. Otherwise
	 * it updates the button states, jumps the pager without animation and resets the top bar.
	 */
	final void selectConnectTab() {
		if (AppState.currentTab == 0)
			return;
		AppState.currentTab = 0;
		bottomBar.connectButton.setSelect(true);
		bottomBar.allianceButton.setSelect(false);
		bottomBar.myselfButton.setSelect(false);
		bottomBar.moreButton.setSelect(false);
		viewPager.setCurrentItem(0, false);

		topBar.leftButton.setVisibility(View.GONE);
		topBar.rightButton.setVisibility(View.VISIBLE);
		topBar.rightButton.setImageResource(R.drawable.btn_refresh );

		topBar.rightButton.setOnClickListener(new ConnectTabClickListener(this));
		topBar.titleText.setText(this.getString(R.string.nearby_store));
			// The list is refreshed from the current scan results only once the connect fragment's
			// view exists.
			if (pagerAdapter != null)
				if (pagerAdapter.connectFrame != null) {
					renbedexListView = ((ConnectFrame) (pagerAdapter.connectFrame)).renbedexListView;
					renbedexListView.OnScanOver(WifiHelper.getInstance().getScanResults());
				}

	}

	public boolean resumed = true;

	final void selectMyselfTab() {
		if (AppState.currentTab == 2)
			return;

		// Without a login, the pager snaps back to the current tab and login opens at most once.
		// The tab is retried from onActivityResult.
		if (AppState.loginUser == null) {
			viewPager.setCurrentItem(AppState.currentTab,false);
			if (!loginStarted)
				openLogin();
		} else {
			AppState.currentTab = 2;
			bottomBar.connectButton.setSelect(false);
			bottomBar.allianceButton.setSelect(false);
			bottomBar.myselfButton.setSelect(true);
			bottomBar.moreButton.setSelect(false);
			viewPager.setCurrentItem(2, false);

			topBar.leftButton.setVisibility(View.GONE);
			topBar.rightButton.setVisibility(View.GONE);
			topBar.titleText.setText(this.getString(R.string.my_money));
		}
	}

	final void selectMoreTab() {
		if (AppState.currentTab == 3)
			return;
		AppState.currentTab = 3;
		bottomBar.connectButton.setSelect(false);
		bottomBar.allianceButton.setSelect(false);
		bottomBar.myselfButton.setSelect(false);
		bottomBar.moreButton.setSelect(true);
		viewPager.setCurrentItem(3, false);

		topBar.leftButton.setVisibility(View.GONE);
		topBar.rightButton.setVisibility(View.GONE);
		topBar.titleText.setText(this.getString(R.string.more_service));
	}

	public final void selectAllianceTab() {
		if (AppState.currentTab == 1)
			return;
		AppState.currentTab = 1;
		bottomBar.connectButton.setSelect(false);
		bottomBar.allianceButton.setSelect(true);
		bottomBar.myselfButton.setSelect(false);
		bottomBar.moreButton.setSelect(false);
		viewPager.setCurrentItem(1, false);

		topBar.leftButton.setVisibility(View.GONE);
		topBar.rightButton.setVisibility(View.GONE);
		topBar.titleText.setText(this.getString(R.string.alliance_title));
	}

	Runnable scanTimeoutRunnable = new ScanTimeoutTask(this);

	public final void startWifiScan() {
		// '&' evaluates both operands; neither depends on the other, so the result equals '&&'.
		if (WifiHelper.getInstance().getWifiManager().isWifiEnabled() & pagerAdapter != null
				) {
			if (pagerAdapter.connectFrame != null)
			{
				renbedexListView = ((ConnectFrame) (pagerAdapter.connectFrame)).renbedexListView;
				WifiInfo info = WifiHelper.getInstance().getWifiManager().getConnectionInfo();
				// An empty SSID counts as no Wi-Fi connection. In that case either the offline
				// dialog or mobile-network mode is shown, and no scan starts.
				if (info == null || info.getSSID()==null || info.getSSID().equals(""))
					{
					if (!NetworkUtil.isConnected())
					{
						renbedexListView.popNetDialog();
					}else{
						if (renbedexListView.mLocationClient != null)
							renbedexListView.mLocationClient.stop();
						renbedexListView.OnMobileNetConnect();
					}
					return;
					}
				// Starts the scan, posts the timeout after 3000 ms, and empties the cache for this
				// round of results.
				WifiHelper.getInstance().getWifiManager().startScan();
				handler.postDelayed(scanTimeoutRunnable,
						3000L);
				ScanResultCache.scanResults.clear();
			}
		}
	}

	public final void openLogin() {
		loginStarted = true;

		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		// Request code 2; onActivityResult checks only the result code.
		this.startActivityForResult(intent, 2);
		overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);

	}
	
	public final void openAbout(){
		Intent intent = new Intent();
		intent.setClass(this, AboutActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);

		// Only result code 2 counts as a login. The myself tab is retried and opens if
		// AppState.loginUser is now set.
		if (resultCode == 2) {
			loginStarted = false;
			selectMyselfTab();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before the main view exists, any key finishes the activity and runs the onDestroy
		// teardown, which ends the process.
		if (pagerAdapter == null) {
			this.finish();
			onDestroy();
			return super.onKeyDown(keyCode, event);
		}

		// Back first closes the share dialog on the More tab; otherwise BackPressHelper decides.
		// super is not called, so the default back action never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pagerAdapter.moreFrame != null) {
				MoreFrame frame = (MoreFrame) pagerAdapter.moreFrame;
				if (frame.rootView.closeShareDialog())
					return false;
			}
			backPressHelper.handleBack();
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
    protected void onResume() {
         super.onResume();
         // Clearing loginStarted here allows login to open again, however LoginActivity was left.
         loginStarted = false;
         resumed = true;
     }

}
