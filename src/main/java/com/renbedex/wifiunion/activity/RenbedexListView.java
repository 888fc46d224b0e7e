/*
 * Shows nearby Wi-Fi networks in a pull-to-refresh list and drives connecting, password entry,
 * sharing and captive-portal login for them. Setup restores saved networks into ScanResultCache,
 * subscribes this view to the shared wifi receiver and starts a scan thread. Scan and connection
 * callbacks then rewrite AppState.wifiList, and string-tagged messages sent to the handler trigger
 * the UI work. Slow work runs as tasks on the host activity's executorService. The dialogs are
 * created lazily and reused, with their centre content rebuilt on each call.
 */
package com.renbedex.wifiunion.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.renbedex.RenbedexApplication;
import com.renbedex.wifiunion.AppSingleton;
import com.renbedex.wifiunion.OldMainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.WifiHelper;
import com.renbedex.wifiunion.adapter.DialogListAdapter;
import com.renbedex.wifiunion.adapter.WifiListAdapter;
import com.renbedex.wifiunion.cache.ScanResultCache;
import com.renbedex.wifiunion.config.AppState;
import com.renbedex.wifiunion.listener.ScanResultListener;
import com.renbedex.wifiunion.listener.ShareWifiListener;
import com.renbedex.wifiunion.listener.WifiInfoListener;
import com.renbedex.wifiunion.model.SaveWifiModel;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.util.CipherUtil;
import com.renbedex.wifiunion.util.DeviceUtil;
import com.renbedex.wifiunion.util.ToastUtil;
import com.renbedex.wifiunion.util.WifiSyncTask;
import com.renbedex.wifiunion.view.DialogListView;
import com.renbedex.wifiunion.view.DialogPwdin;
import com.renbedex.wifiunion.view.MyProgressDialog;
import com.renbedex.wifiunion.view.XListView;
import com.renbedex.wifiunion.view.XListView.IXListViewListener;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class RenbedexListView extends RelativeLayout implements
		OnItemClickListener, ScanResultListener, WifiInfoListener,
		IXListViewListener {
	private final String TAG = "RenbedexListView";
	Context context;
	public WifiListAdapter adapter;
	public DialogListAdapter dListAdapter;
	public XListView wifiListView;
	/**
	 * Copy of AppState.wifiList that backs the adapter; list rows are offset by two header
	 * positions relative to it.
	 */
	ArrayList showList = new ArrayList();
	View connetingView;
	View connetedView;
	/**
	 * Clones of networks queued for sharing; a non-empty vector makes OnConnect notify
	 * shareWifiListener.
	 */
	Vector sharedVector = new Vector();
	RelativeLayout headView;

	/**
	 * One-shot flag: it is cleared once the network dialog has been scheduled or a connected
	 * network is seen, so the dialog is offered at most once.
	 */
	boolean sholdShowNetDialog = true;

	public DialogPwdin netDialog;

	public Button mSlipButton;
	/**
	 * Last value passed to setCheckState; OnWifiEnable reads it to decide whether the switch still
	 * needs turning on.
	 */
	boolean checkState;
	OldMainActivity mainActivity;

	MyProgressDialog proDialog;
	public Dialog dialog;
	public DialogListView dListView;

	public TextView shareToastText;

	// 定位相关
	public LocationClient mLocationClient;
	/**
	 * Single timer reused for connection timeouts; only timerTask is replaced between attempts.
	 */
	private Timer timer = null;
	TimerTask timerTask = null;
	/**
	 * Location mode and coordinate type applied by initLocation before the location client starts.
	 */
	public LocationMode tempMode = LocationMode.Hight_Accuracy;
	public String tempcoor = "gcj02";

	public RenbedexListView(Context context) {
		super(context);
		init(context);
	}

	public RenbedexListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RenbedexListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void hideShareToastView() {
		if (shareToastText != null)
			shareToastText.setVisibility(View.GONE);
	}

	private void showShareToastView() {
		if (shareToastText != null)
			shareToastText.setVisibility(View.VISIBLE);
	}

	/**
	 * Java runs field initializers before the constructor body, so handler and the runnables
	 * already exist when init registers listeners and starts the scan thread.
	 */
	private void init(Context context) {
		this.context = context;

		// 读取本地保存的wifi列表信息
		ArrayList arrayList = DeviceUtil.getSavedWifiList();
		// Each saved entry is copied field by field into a WifiInfoModel, with the stored password
		// decrypted using AppState.passwordKey.
		if (null != arrayList && arrayList.size() > 0) {
			for (SaveWifiModel saveWifiModel : (ArrayList<SaveWifiModel>) arrayList) {
				WifiInfoModel wifiInfoModel = new WifiInfoModel();
				wifiInfoModel.ssid = saveWifiModel.a_ssid;
				wifiInfoModel.description = saveWifiModel.b_description;
				wifiInfoModel.wifiSecurityType = saveWifiModel.c_wifiSecurityType;

				wifiInfoModel.timedescription = saveWifiModel.d_timedescription;
				wifiInfoModel.authType = saveWifiModel.e_authType;

				wifiInfoModel.passwd = CipherUtil.decrypt(AppState.passwordKey,
						saveWifiModel.f_passwd);
				wifiInfoModel.routeMac = saveWifiModel.g_routeMac;
				wifiInfoModel.placeType = saveWifiModel.h_placeType;
				wifiInfoModel.netType = saveWifiModel.i_netType;
				wifiInfoModel.merchantId = saveWifiModel.j_merchantId;
				wifiInfoModel.userId = saveWifiModel.k_userId;
				wifiInfoModel.userMac = saveWifiModel.l_userMac;
				wifiInfoModel.area = saveWifiModel.m_area;
				wifiInfoModel.joinDate = saveWifiModel.n_joinDate;
				wifiInfoModel.weburl = saveWifiModel.o_weburl;
				wifiInfoModel.field1 = saveWifiModel.p_field1;
				wifiInfoModel.field2 = saveWifiModel.q_field2;
				wifiInfoModel.field3 = saveWifiModel.r_field3;

				// Restored networks are keyed by router MAC in the shared scan cache.
				ScanResultCache.wifiMap.put(wifiInfoModel.routeMac, wifiInfoModel);
			}
		}

		// Listeners are added before the receiver is registered, so this view is subscribed before
		// the first broadcast is delivered.
		AppState.wifiReceiver.addWifiInfoListener((WifiInfoListener) this);
		AppState.wifiReceiver.addScanResultListener((ScanResultListener) this);

		// The receiver hears scan results, wifi on/off, connectivity changes and supplicant state
		// changes.
		IntentFilter scanResultsIntentFilter = new IntentFilter();
		scanResultsIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		scanResultsIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		scanResultsIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        scanResultsIntentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		this.context.registerReceiver(AppState.wifiReceiver, scanResultsIntentFilter);

		WifiScanThread wifiScanThread = new WifiScanThread(this);
		wifiScanThread.start();

		// Passing true attaches the inflated layout to this view, so later lookups on rootView
		// find its children.
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.app_renbedex_list_view, this, true);

		// 两个标识不一致时执行同步
		if (!AppState.localId.equals(AppState.currentId)) {
			WifiSyncTask wifiSyncTask = new WifiSyncTask(context);
			wifiSyncTask.sync();
		}

		// mainActivity stays null when the context is not an OldMainActivity.
		if (getContext() != null && getContext() instanceof OldMainActivity)
			mainActivity = (OldMainActivity) getContext();

		mSlipButton = (Button) rootView.findViewById(R.id.check_button);

		mSlipButton.setOnClickListener(new SlipButtonClickListener(this));

		wifiListView.setOnItemClickListener(this);

		shareToastText = (TextView) rootView.findViewById(R.id.tv_sharetoast);

		shareToastText.setVisibility(View.GONE);
		
		wifiListView.setXListViewListener(this);
	}

	/** 百度定位 */
	public void startInitLocation() {
		// Uses the Application's shared location client; options are set before start so the first
		// start uses them, and start is skipped if it is already running.
		mLocationClient = ((RenbedexApplication) context.getApplicationContext()).mLocationClient;
		initLocation();
		if (!mLocationClient.isStarted())
			mLocationClient.start();
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);
		option.setCoorType(tempcoor);// 坐标类型
		// 300000 ms, so a new fix is requested every 5 minutes.
		option.setScanSpan(300000);
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}

	private Runnable closeProgressRunable = new CloseProgressRunnable(this);

	Runnable closeWifiRunable = new CloseWifiRunnable(this);

	// 列表数据刷新
	final void refreshList() {
		// showList is refilled on every call, but the adapter is touched only while the activity
		// is resumed and listState is 0.
		if (AppState.wifiList != null) {
			showList.clear();
			showList.addAll(AppState.wifiList);

			AddNotification();

			if (mainActivity.resumed && AppState.listState == 0) {
				// 首次创建适配器
				if (adapter == null) {
					adapter = new WifiListAdapter(context, showList);
					wifiListView.setAdapter(adapter);
				} else {
					adapter.setData(showList);
					adapter.notifyDataSetChanged();
				}

				// 判断是否显示联网弹窗
				if (showList.size() > 0) {
					// Entry 0 is the current network. If it is not "已连接" (connected), the network
					// dialog message is sent once, 5000 ms later.
					if (!((WifiInfoModel) showList.get(0)).wifiStatus.equals("已连接")) {
						if (sholdShowNetDialog) {
							// 5秒后弹出联网窗口
							Message msg = handler.obtainMessage();
							msg.obj = "shownetdialog";
							handler.sendMessageDelayed(msg, 5000L);
							sholdShowNetDialog = false;
						}

					} else
					// 当前已连接
					{
						// Once connected, any open network dialog is closed and the flag is
						// cleared so it never appears later.
						if (netDialog != null && netDialog.isShowing())
							netDialog.dismiss();
						sholdShowNetDialog = false;
					}
				}

				// Each visible refresh also submits a WifiTaskRunnable to the activity's executor.
				WifiTaskRunnable wifiTaskRunnable = new WifiTaskRunnable(this);
				mainActivity.executorService.submit(wifiTaskRunnable);
			}
		}
	}

	public Handler handler = new RenbedexListHandler(this);

	Runnable wifiLevelRunable = new WifiLevelRunnable(this);

	int upLoadCode = -1;

	int reGetAllianceCode = -1;

	Runnable reGetAllianceRunable = new ReGetAllianceRunnable(this);

	Runnable uploadWifiRunable = new UploadWifiRunnable(this);

	/** 连接成功 */
	@Override
	public void OnConnect() {
		((TextView) headView.findViewById(R.id.connect_status))
				.setText("已连接");

		if (AppState.wifiList != null && AppState.wifiList.size() > 0) {
			// 没有地址信息时重新定位
			if (AppState.location == null || AppState.location.getAddrStr() == null
					|| AppState.location.getAddrStr().equals("")) {
				if (mLocationClient != null) {
					mLocationClient.stop();
					// 重新定位
					OnMobileNetConnect();
				}
			}

			Message message = handler.obtainMessage();
			message.obj = "refresh";
			handler.sendMessage(message);

			// For a secured network (type not 0), "gotoAlliance" is sent after 4000 ms. netType 1
			// or 2 runs a NetTypeTask; any other type shows the share toast after 100 ms and
			// shares the password.
			if (((WifiInfoModel) AppState.wifiList.get(0)).wifiSecurityType != 0) {
				Message msg = handler.obtainMessage();
				msg.obj = "gotoAlliance";
				handler.sendMessageDelayed(msg, 4000L);

				if ((((WifiInfoModel) AppState.wifiList.get(0)).netType == 1 || ((WifiInfoModel) AppState.wifiList.get(0)).netType == 2)) {
					WifiInfoModel cwiWifiInfoModel = (WifiInfoModel) AppState.wifiList.get(0);
					NetTypeTask netTypeTask = new NetTypeTask(this, cwiWifiInfoModel);
					mainActivity.executorService.submit(netTypeTask);
				} else {
					Message msg2 = handler.obtainMessage();
					msg2.obj = "showsharetoast";
					handler.sendMessageDelayed(msg2, 100L);

					String routeMac = ((WifiInfoModel) AppState.wifiList.get(0)).routeMac;
					String wifiPassword = AppSingleton.getInstance().getWifiPassword((WifiInfoModel) AppState.wifiList.get(0));
					// Sharing is skipped when no password is known, whether it is null or empty.
					if (wifiPassword != null && !wifiPassword.equals("")) {
						ShareTask shareTask = new ShareTask(this, routeMac, wifiPassword);
						mainActivity.executorService.submit(shareTask);
					}
				}
			} else {
				// Open networks run ConnectedSecureTask instead.
				ConnectedSecureTask connectedSecureTask = new ConnectedSecureTask(this);
				mainActivity.executorService.submit(connectedSecureTask);
			}

			if (sharedVector.size() > 0) {
				if (shareWifiListener != null)
					shareWifiListener.onShareWifi();
			}
		}
	}

	public void OnConnectFaild() {
		// Cancels the pending 20 s timeout so a failed attempt does not also time out later.
		if (timerTask != null)
			timerTask.cancel();
		Message message = handler.obtainMessage();
		message.obj = "connecterror";
		handler.sendMessage(message);
	}

	// 开始定位
	@Override
	public void OnMobileNetConnect() {

		// Positioning is requested 1000 ms after the mobile network connects.
		Message msg = handler.obtainMessage();
		msg.obj = "dingwei";
		handler.sendMessageDelayed(msg, 1000L);
	}

	@Override
	public boolean ConWifiStateChanged(String status, String ssid) {
		((TextView) headView.findViewById(R.id.wifi_name_header))
				.setText(ssid);
		((TextView) headView.findViewById(R.id.connect_status))
				.setText(status);
		if (status.equals("密码错误")) {
			popPwdInputDialog(true);
		}
		return true;
	}

	public void directShareWifiToCloud(WifiInfoModel wifiInfoModel) {
		// Queues a clone rather than the caller's object; the queued item is used when OnConnect
		// next runs.
		WifiInfoModel backppWifiInfo = new WifiInfoModel();
		backppWifiInfo = wifiInfoModel.clone();
		sharedVector.add(backppWifiInfo);
	}

	public void shareWifi(WifiInfoModel wifiInfoModel) {
		// The network travels to ShareWifiActivity as the "CKICK_WIFI" extra.
		Intent shareIntent = new Intent(mainActivity, ShareWifiActivity.class);
		shareIntent.putExtra("CKICK_WIFI", wifiInfoModel);
		mainActivity.startActivity(shareIntent);
		mainActivity.overridePendingTransition(R.anim.activity_open_nooffsets,
				R.anim.activity_disable_nooffsets);
	}

	public boolean checkWifiPass(WifiInfoModel wifiInfoModel) {
		// A connect request is built from the model's ssid, password and security type. On success
		// the 20 s timeout starts, the header shows "正在连接" (connecting) and a clone is queued for
		// sharing. On failure only a toast is shown.
		boolean result = false;
		if (WifiHelper.getInstance().connect(
				WifiHelper.getInstance().createConfig(wifiInfoModel.ssid, wifiInfoModel.passwd, wifiInfoModel.wifiSecurityType)))
			result = true;
		if (result) {
			timerChedule();
			showConnectingStatus();
			WifiInfoModel backppWifiInfo = new WifiInfoModel();
			backppWifiInfo = wifiInfoModel.clone();
			sharedVector.add(backppWifiInfo);
		} else {
			ToastUtil.show("您输入的密码不正确，请核实后再分享！", 1000);
		}
		return result;
	}

	final void showConnectingStatus() {
		// Reads clickWifi, so it must be set by an item click before this runs.
		TextView showid_textView = (TextView) headView.findViewById(R.id.wifi_name_header);
		showid_textView.setText(clickWifi.ssid);

		TextView status_textView = (TextView) headView.findViewById(R.id.connect_status);
		status_textView.setText("正在连接");
	}

	public void AddNotification() {

	}

	/**
	 * Creates the progress dialog on first use; later calls only update the text, showing the
	 * dialog again if it is hidden.
	 */
	public void showSynchroDialog(String msgString) {
		if (proDialog == null)
			proDialog = new MyProgressDialog(getContext());
		if (!proDialog.isShowing())
			proDialog.show();
		proDialog.loadingDialogText.setText(msgString);
	}

	public void closeSynchroDialog() {
		if (proDialog != null && proDialog.isShowing())
			proDialog.dismiss();
	}

	DialogPwdin aialogPwdin;

	private void initDialogPwdin() {
		if (aialogPwdin == null)
			aialogPwdin = new DialogPwdin(context);
	}

	/**
	 * aialogPwdin must already exist, for example after initDialogPwdin.
	 */
	private void showDialogPwdin() {
		if (!aialogPwdin.isShowing())
			aialogPwdin.show();
	}

	/**
	 * Reuses netDialog. The centre is cleared before the text is added so repeated calls do not
	 * stack views.
	 */
	public void popNetDialog() {
		if (netDialog == null)
			netDialog = new DialogPwdin(context);
		if (!netDialog.isShowing())
			netDialog.show();
		netDialog.setTitle(getContext().getResources().getString(R.string.app_about_version_name));

		TextView textView = new TextView(context);
		textView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		textView.setText(getContext().getText(R.string.app_about_version_name_text));
		textView.setVisibility(View.VISIBLE);
		textView.setTextSize(16);

		netDialog.leftButton.setBackgroundResource(R.drawable.dialog_cancel_bg);
		netDialog.leftButton.setOnClickListener(new NetDialogCancelListener(this));
		netDialog.rightButton.setBackgroundResource(R.drawable.dialog_confirm_bg);
		netDialog.rightButton.setOnClickListener(new NetDialogConfirmListener(this));

		netDialog.getCenterView().removeAllViews();
		netDialog.addCenterView(textView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

	}

	/**
	 * Shares aialogPwdin with the portal dialog, so opening either replaces the other's buttons
	 * and centre content.
	 */
	final void popPwdInputDialog(boolean showErrorTv) {
		if (aialogPwdin == null)
			aialogPwdin = new DialogPwdin(context);
		if (!aialogPwdin.isShowing())
			aialogPwdin.show();
		aialogPwdin.setTitle("请输入密码");

		final EditText editText = new EditText(context);

		final TextView textview = new TextView(context);
		textview.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		textview.setText(getContext().getText(2131165274));
		// 0xFFFF0000 is opaque red for the error line.
		textview.setTextColor(0xFFFF0000);

		if (showErrorTv) {
			textview.setVisibility(View.VISIBLE);
		} else
			textview.setVisibility(View.GONE);

		aialogPwdin.leftButton.setBackgroundResource(R.drawable.dialog_cancel_bg);
		// The listener receives the input field and error line so it can read the entered text and
		// toggle the error.
		aialogPwdin.leftButton.setOnClickListener(new PwdInputConfirmListener(
				this, editText, textview));
		aialogPwdin.rightButton.setBackgroundResource(R.drawable.dialog_confirm_bg);
		aialogPwdin.rightButton.setOnClickListener(new PwdInputCancelListener(
				this));

		editText.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		editText.setBackgroundResource(R.drawable.round_dialog_edittext);
		// The password input variation hides the typed characters.
		editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);

		aialogPwdin.getCenterView().removeAllViews();
		aialogPwdin.addCenterView(editText, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		aialogPwdin.addCenterView(textview, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

	}

	/**
	 * Turning the switch off also empties showList and AppState.wifiList and refreshes the
	 * adapter. The background and list are updated before the new state is stored.
	 */
	public void setCheckState(boolean checkState) {
		if (checkState)
			mSlipButton.setBackgroundResource(R.drawable.logo_on);
		else {
			mSlipButton.setBackgroundResource(R.drawable.logo_off);
			if (adapter != null && AppState.wifiList != null) {

				showList.clear();
				AppState.wifiList.clear();
				adapter.notifyDataSetChanged();
			}
		}
		this.checkState = checkState;
	}

	WifiInfoModel clickWifi;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 and 1 are header rows and are ignored. Position 2 maps to showList index 0,
		// position 5 to index 3.
		if (showList == null || position == 0 || position == 1) {
			Log.e("", "showList == null");
		} else {
			clickWifi = (WifiInfoModel) showList.get(position - 2);
			int[] menuItemsArrayId = null;
			// 无密码连接
			if (clickWifi.wifiSecurityType == 0) {
				if (clickWifi.netType == 3) {
					menuItemsArrayId = (clickWifi.wifiStatus.equals("已连接") ? AppState.openType3ConnectedMenu
							: AppState.openType3Menu);
				} else
					menuItemsArrayId = (clickWifi.wifiStatus.equals("已连接") ? AppState.openConnectedMenu
							: AppState.openMenu);

			}
			// 带密码连接
			else {
				if (clickWifi.netType == 0) {
					// 是否已经连接或者正在连接
					if (clickWifi.wifiStatus.equals("已连接")
							|| clickWifi.wifiStatus.equals("正在连接")) {

					} else {
						menuItemsArrayId = AppState.securedFreeMenu;
					}
				} else {
					// 是否已经连接或者正在连接
					if (clickWifi.wifiStatus.equals("已连接")
							|| clickWifi.wifiStatus.equals("正在连接")) {

					} else {
						menuItemsArrayId = AppState.securedMenu;
					}
				}
			}

			// The dialog and its list view are built once; a new adapter for the chosen menu is
			// set on every click.
			if (dialog == null) {
				dialog = new Dialog(context, R.style.Dialog);
			}
			if (dListView == null) {
				dListView = new DialogListView(context);
			}
			dListAdapter = new DialogListAdapter(context, menuItemsArrayId);
			dListView.listView.setAdapter(dListAdapter);
			dListView.titleText.setText(clickWifi.ssid);
			dListView.listView.setOnItemClickListener(new DialogItemClickListener(this));
			dialog.setContentView(dListView);
			dialog.show();
		}

	}

	Runnable portalRunable = new PortalRunnable(this);

	String authUrl = "";

	/**
	 * Cancels any earlier task first, so only the latest attempt's 20000 ms (20 s) timeout can
	 * fire.
	 */
	final void timerChedule() {
		if (timer == null)
			timer = new Timer();
		if (timerTask != null)
			timerTask.cancel();
		timerTask = new ConnectTimeoutTask(this);
		timer.schedule(timerTask, 20000L);

	}

	/**
	 * 检测上网门户，返回重定向地址
	 */
	final String isCaptivePortal() {
		URL url = null;
		String rURL = "";
		HttpURLConnection conn = null;
		try {
			url = new URL("http://www.baidu.com");
			conn = (HttpURLConnection) url.openConnection();

			conn.setInstanceFollowRedirects(false);
			conn.setConnectTimeout(4 * 1000);
			conn.setReadTimeout(4 * 1000);
			conn.getInputStream();

			rURL = conn.getHeaderField("Location");

		} catch (Exception e) {
			e.printStackTrace();
			rURL = "error";
		}
		return rURL;
	}

	private Runnable showAuthProgressRunable = new ShowAuthProgressRunnable(this);

	Runnable showAuthSuccessProgressRunable = new ShowAuthSuccessRunnable(this);

	Runnable showAuthFailedProgressRunable = new ShowAuthFailedRunnable(this);

	private Runnable authRunable = new AuthRunnable(this);

	/**
	 * 上网门户的认证
	 */
	final void renbedexPortalAuth() {
		if (rUrl != null && rUrl.startsWith("http://www.portal.example/")) {
			handler.post(showAuthProgressRunable);
			authUrl = "http://www.portal.example/template/new/indexMainApp.jsp?"
					+ rUrl.replace("http://www.portal.example/portal.jsp?",
							"");

			handler.post(authRunable);
		}
		else {
			/**
			 * 显示弹窗
			 */
			handler.post(showPortalDialogProgressRunable);
		}

	}

	/**
	 * 门户弹窗的runable
	 */
	private Runnable showPortalDialogProgressRunable = new ShowPortalDialogRunnable(this);

	/**
	 * Last portal redirect seen; an empty value means none is known.
	 */
	String rUrl = "";

	/**
	 * 门户弹窗
	 */
	final void popPortalDialog() {
		// Rebuilds the shared aialogPwdin with a single message line and portal-specific button
		// listeners.
		if (aialogPwdin == null)
			aialogPwdin = new DialogPwdin(context);
		if (!aialogPwdin.isShowing())
			aialogPwdin.show();

		final TextView textview = new TextView(context);
		aialogPwdin.setTitle(getContext().getResources().getString(R.string.app_about_version_name));
		textview.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		textview.setText(getContext().getText(R.string.app_share_sharing_string));
		textview.setVisibility(View.VISIBLE);
		textview.setTextSize(16);

		aialogPwdin.leftButton.setBackgroundResource(R.drawable.dialog_cancel_bg);
		aialogPwdin.leftButton.setOnClickListener(new PortalCancelListener(this));
		aialogPwdin.rightButton.setBackgroundResource(R.drawable.dialog_confirm_bg);
		aialogPwdin.rightButton.setOnClickListener(new PortalConfirmListener(this));

		aialogPwdin.getCenterView().removeAllViews();
		aialogPwdin.addCenterView(textview, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

	}

	public void onLoad() {
        // Ends the pull-to-refresh animation.
        wifiListView.stopRefresh();
	}

	@Override
	public void OnWifiEnable(boolean isEnable) {
		// When wifi turns off while entry 0 is connecting, nothing is done. isDisConnecting
		// suppresses exactly one "setbuttonfalse". Enabling wifi sends "setbuttontrue" only if the
		// switch is currently off.
		if (!isEnable) {
			if (AppState.wifiList != null
					&& AppState.wifiList.size() > 0
					&& ((WifiInfoModel) AppState.wifiList.get(0)).wifiStatus
							.equals("正在连接")) {

			} else {
				if (isDisConnecting) {
					isDisConnecting = false;
				} else {
					Message message = handler.obtainMessage();
					message.obj = "setbuttonfalse";
					handler.sendMessage(message);
				}
			}
		} else {
			if (!checkState) {
				Message message = handler.obtainMessage();
				message.obj = "setbuttontrue";
				handler.sendMessage(message);
			}
		}
	}

	boolean isDisConnecting = false;

	@Override
	public void OnScanOver() {

	}

	@Override
	public void OnScanOver(ArrayList lastScanResultModel) {
		// Closes the progress indicator first, whatever the result.
		handler.post(closeProgressRunable);
		if (lastScanResultModel != null && lastScanResultModel.size() > 0) {
			AppState.wifiList.clear();

			// If the first result's status is anything but "未连接" (not connected), that entry is
			// dropped. Otherwise the first result whose SSID equals the clicked network's is
			// removed, and the loop stops at once after the removal.
			if (!((WifiInfoModel) lastScanResultModel.get(0)).wifiStatus.equals("未连接")) {
				lastScanResultModel.remove(0);
			} else {
				if (clickWifi != null) {
					Iterator iterator = lastScanResultModel.iterator();
					while (iterator.hasNext()) {
						WifiInfoModel wifiInfoModel = (WifiInfoModel) iterator
								.next();
						if (wifiInfoModel.ssid.equals(clickWifi.ssid)) {
							lastScanResultModel.remove(wifiInfoModel);
							break;
						}
					}
				}
			}

			// An open, connected entry 0 receives the stored portal URL as its weburl when one is
			// known.
			AppState.wifiList.addAll(lastScanResultModel);
			// 当前已连接
			if (AppState.wifiList.size() > 0
					&& ((WifiInfoModel) AppState.wifiList.get(0)).wifiSecurityType == 0
					&& ((WifiInfoModel) AppState.wifiList.get(0)).wifiStatus
							.equals("已连接"))
				if (!"".equals(rUrl))
					((WifiInfoModel) AppState.wifiList.get(0)).weburl = rUrl;

			Message message = handler.obtainMessage();
			message.obj = "refresh";
			handler.sendMessage(message);
		} else {
			// Empty or null results leave AppState.wifiList untouched but still request a refresh.
			Message msg = handler.obtainMessage();
			msg.obj = "refresh";
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh starts a new scan; its results return through OnScanOver.
		mainActivity.startWifiScan();
	}

	public void onRefreshOver() {

	}

	ShareWifiListener shareWifiListener;

	/**
	 * The listener is notified from OnConnect when shares are queued; leaving it null skips
	 * notification.
	 */
	public void setShareWifiListener(ShareWifiListener shareWifiListener) {
		this.shareWifiListener = shareWifiListener;
	}

}
