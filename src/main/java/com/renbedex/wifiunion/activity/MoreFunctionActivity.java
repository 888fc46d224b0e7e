/*
 * Settings screen with six rows: a Wi-Fi toggle, sharing, a version check, a switch back to
 * visitor login, closing the app, and an about page. The toggle's state lives in wifiState, which
 * setCheckState mirrors into the button background. On a real device, turning Wi-Fi off sets
 * AppState.isBlockWifi and makes the button unclickable until a "WIFI_STATE_CHANGE" broadcast
 * reaches WifiStateChangeReceiver. The version check works like the fragment's: an HttpTask on
 * TaskExecutor reports through notify. Delayed Runnables on a UI-thread Handler then dismiss this
 * activity's own progress dialog before showing an error or a DownFileDialog. The receiver is
 * registered in onCreate and unregistered in finish.
 */
package com.renbedex.wifiunion.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.WifiHelper;
import com.renbedex.wifiunion.common.AppState;
import com.renbedex.wifiunion.task.HttpTask;
import com.renbedex.wifiunion.task.TaskExecutor;
import com.renbedex.wifiunion.util.ToastUtil;
import com.renbedex.wifiunion.view.MyProgressDialog;
import com.renbedex.wifiunion.view.TopBar;

import java.util.HashMap;

public class MoreFunctionActivity extends Activity {
	private TopBar topBar;
	private TextView wifiText;
	Button slipButton;
	/**
	 * The initial value is overwritten in onCreate from the adapter's real state.
	 */
	boolean wifiState = true;
	private RelativeLayout shareLayout;
	private RelativeLayout checkversionLayout;
	private RelativeLayout cancellationLayout, closeLayout;
	private RelativeLayout aboutLayout;
	/**
	 * Built with the activity; finish unregisters it and sets it to null.
	 */
	private WifiStateChangeReceiver receiver = new WifiStateChangeReceiver();
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.morefunction);
		intent = getIntent();
		this.topBar = (TopBar) this.findViewById(R.id.topbar);
		this.topBar.leftButton.setImageResource(R.drawable.go_back_normal);
		this.topBar.titleText.setText(R.string.more);
		this.topBar.leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 第一个部分
		wifiText = (TextView) this.findViewById(R.id.wifitext);
		wifiText.setText(getString(R.string.allowWifi));

		slipButton = (Button) this.findViewById(R.id.slipbutton);
		// The toggle starts out matching whether the Wi-Fi adapter is currently enabled.
		if (WifiHelper.getInstance().getWifiManager().isWifiEnabled()) {
			wifiState = true;
			slipButton.setBackgroundResource(R.drawable.on_check);
		} else {
			wifiState = false;
			slipButton.setBackgroundResource(R.drawable.off_check);
		}
		slipButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// On an emulator the adapter is not switched: only isBlockWifi and the toggle
				// change, and turning off also calls AppState's disconnect.
				if (AppState.isEmulator) {
					if (wifiState) {
						setCheckState(false);
						AppState.isBlockWifi = true;
						AppState.disconnectFromWifiOfAccessPoint();
					} else {
						setCheckState(true);
						AppState.isBlockWifi = false;
					}
				} else {
					// On API 14 and above, WifiManager switches the adapter directly. Below that,
					// WifiHelper does it, and isBlockWifi changes only when the helper reports
					// success, although the toggle flips either way.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						if (wifiState) {
							WifiManager wm = WifiHelper.getInstance().getWifiManager();
							// The current network is disabled first. isBlockWifi is then set and
							// Wi-Fi turned off.
							wm.disableNetwork(wm.getConnectionInfo().getNetworkId());
							AppState.isBlockWifi = true;
							wm.setWifiEnabled(false);
							wifiState = false;
							setCheckState(wifiState);
							// The button stays unclickable until WifiStateChangeReceiver turns it
							// back on.
							slipButton.setClickable(false);
						} else {
							WifiHelper.getInstance().getWifiManager().setWifiEnabled(true);
							AppState.isBlockWifi = false;

							wifiState = true;
							setCheckState(wifiState);
							slipButton.setClickable(true);
						}
					} else {
						if (wifiState) {
							boolean result = WifiHelper.getInstance().disableWifi();
							if (result) {
								AppState.isBlockWifi = true;
							}
							wifiState = false;
							setCheckState(wifiState);
							slipButton.setClickable(false);
						} else {
							boolean result = WifiHelper.getInstance().enableWifi();
							if (result) {
								AppState.isBlockWifi = false;
							}
							wifiState = true;
							setCheckState(wifiState);
							slipButton.setClickable(true);
						}
					}
				}
			}
		});

		// 第二个部分
		this.shareLayout = (RelativeLayout) this.findViewById(R.id.sharelayout);
		shareLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MoreFunctionActivity.this,
						ShareActivity.class);
				MoreFunctionActivity.this.startActivity(intent);
			}
		});

		// 第三个部分
		this.checkversionLayout = (RelativeLayout) this
				.findViewById(R.id.checkversionlayout);
		this.checkversionLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				checkServerVersion();
			}

		});

		// 第四个部分
		this.cancellationLayout = (RelativeLayout) this
				.findViewById(R.id.cancellationlayout);
		// The row is shown only for a logged-in user whose name does not start with "yk". In every
		// other case it is hidden and its listener removed.
		if (AppState.user != null && !AppState.user.getUsername().startsWith("yk")) {
			this.cancellationLayout.setVisibility(View.VISIBLE);
			this.cancellationLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					visitorLogin();
				}
			});
		} else {
			this.cancellationLayout.setVisibility(View.GONE);
			this.cancellationLayout.setOnClickListener(null);
		}
		// 第五个部分closeLayout
		closeLayout = (RelativeLayout) this.findViewById(R.id.closelayout);
		closeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 使用Receiver
				Intent broadcastIntent = new Intent();
				// This activity does not close itself here; it sends ACTION_CLOSE_APP for
				// receivers of that action to handle.
				broadcastIntent.setAction(AppState.ACTION_CLOSE_APP);
				MoreFunctionActivity.this.sendBroadcast(broadcastIntent);
			}
		});
		aboutLayout = (RelativeLayout) this.findViewById(R.id.aboutlayout);
		aboutLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MoreFunctionActivity.this,
						AboutActivity.class);
				startActivity(intent);
			}
		});

		// Registered once per onCreate; finish undoes it.
		registerWifiReceiver();
	}

	/**
	 * Created on the UI thread with the activity, so every posted Runnable runs there.
	 */
	Handler handler = new Handler();
	/**
	 * Each Runnable checks proDialog for null, because the dialog exists only after the first
	 * showProgressDialog.
	 */
	Runnable netErrorRunnable = new Runnable() {
		@Override
		public void run() {
			if (proDialog != null) {
				proDialog.dismiss();
			}
			ToastUtil.show(getString(R.string.neterror), 1000);
		}
	};

	Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			if (proDialog != null) {
				proDialog.dismiss();
			}

			// start() is called only after show(), once the dialog is visible.
			DownFileDialog dialog = new DownFileDialog(MoreFunctionActivity.this);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			dialog.start();
		}
	};

	Runnable errorRunable = new Runnable() {
		@Override
		public void run() {
			if (proDialog != null) {
				proDialog.dismiss();
			}
			ToastUtil.show(getString(R.string.serverbusy), 1000);
		}
	};

	Runnable closeProgressRunable = new Runnable() {
		@Override
		public void run() {
			if (proDialog != null) {
				proDialog.dismiss();
			}
		}
	};

	/**
	 * The request body holds the local versionnumber as a string. Any exception in run() cancels
	 * the task and returns null.
	 */
	private void checkServerVersion() {
		HttpTask task = new HttpTask(MoreFunctionActivity.this) {

			OldCheckVersionResult serverVersion;

			@Override
			public void notify(int taskCode, int current, int max) {
				if (taskCode == TASK_MESSAGE_START) {
					showProgressDialog(getString(R.string.get_server_info));
				} else if (taskCode == TASK_MESSAGE_FINISH) {
					handleResult();
				} else if (taskCode == TASK_MESSAGE_DISCONNECT) {
					handler.postDelayed(netErrorRunnable, 200);
				}
			}

			private void handleResult() {
				// Checks are ordered: a cancelled task is silent, a disconnect gives the network
				// error after 200 ms, and a failed request toasts the task's message. Only then is
				// the version compared.
				if (getHandleType() == HTTP_REQUEST_STATE_CANCEL) {
					return;
				}
				if (getHandleType() == HTTP_REQUEST_STATE_DISCONNECT) {
					handler.postDelayed(netErrorRunnable, 200);
					return;
				}
				if (!isSuccess()) {
					handler.postDelayed(closeProgressRunable, 1000);
					ToastUtil.show(getErrorMessage(), 1000);
					return;
				}

				try {
					serverVersion = (OldCheckVersionResult) getResultObject();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (getHandleType() == HTTP_REQUEST_STATE_DATA) {
					// E.g. server 12 against local 11 schedules the download dialog after 1 s, and
					// removeCallbacks keeps overlapping checks to one dialog; equal versions toast
					// instead.
					if (serverVersion
							.getversionnumber() > AppState.versionnumber) {
						handler.removeCallbacks(updateRunnable);
						handler.postDelayed(updateRunnable, 1000);
					} else {
						ToastUtil.show("已经是最新版本。", 1000);
						if (proDialog != null) {
							handler.postDelayed(closeProgressRunable, 1000);
						}
					}
				}
			}

			@Override
			public Object run() {
				try {
					OldCheckLoginservice checkversion = QueryUtil
							.getCheckLoginservice(MoreFunctionActivity.this);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("versionnumber", AppState.versionnumber + "");
					Service service = new Service(MoreFunctionActivity.this);
					return (OldCheckVersionResult) service.post(
							checkversion.getCheckVersionUrl(), map,
							OldCheckVersionResult.class);

				} catch (Exception e) {
					e.printStackTrace();
					this.cancel();
				}
				return null;
			}
		};
		TaskExecutor.getInstance().execute(task);
	}

	/**
	 * Builds a non-cancellable dialog on first use, shows it only if hidden, and updates its text
	 * on every call, so repeated calls reuse one dialog.
	 */
	public void showProgressDialog(String text) {
		if (proDialog == null) {
			proDialog = new MyProgressDialog(MoreFunctionActivity.this);
			proDialog.setCancelable(false);
		}
		if (!proDialog.isShowing())
			proDialog.show();
		proDialog.loadingDialogText.setText(text);
	}

	public void closeProgressDialog() {
		if (proDialog != null && proDialog.isShowing()) {
			proDialog.dismiss();
		}
	}

	private MyProgressDialog proDialog = null;

	private void registerWifiReceiver() {// 注册广播接收器
		IntentFilter filter = new IntentFilter();
		// The filter matches only this custom action string, not the platform's Wi-Fi state
		// broadcast.
		filter.addAction("WIFI_STATE_CHANGE");
		if (receiver == null) {
			receiver = new WifiStateChangeReceiver();
		}
		registerReceiver(receiver, filter);
	}

	private void unregisterWifiReceiver() {// 注销广播接收器
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void finish() {
		// After unregistering, the receiver is set to null so that a second finish() does not
		// unregister it again. The transition override sets the exit animation for this finish.
		super.finish();
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		overridePendingTransition(R.anim.enter, R.anim.exit);
	}

	// wifi广播接收者,需要自己手动注册和注销广播接收器
	public class WifiStateChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Any matching broadcast turns the toggle back on and makes it clickable.
			if (intent.getAction().equals("WIFI_STATE_CHANGE")) {
				setCheckState(true);
				slipButton.setClickable(true);
			}
		}
	}

	private void visitorLogin() {
		TaskExecutor.getInstance().execute(
				new HttpTask(MoreFunctionActivity.this, R.string.visitor_login) {
					@Override
					public Object run() {
						// Logs in with the first entry of AppState.visitorList against
						// AppState.ac_ip. An empty list or a failed login throws inside the try,
						// and run() returns null.
						OldLoginResult code = null;
						try {
							code = LoginUtil
									.visitorLogin_v4(
											AppState.ac_ip,
											((User) AppState.visitorList.get(0))
													.getUsername(),
											((User) AppState.visitorList.get(0))
													.getPassword(),
											MoreFunctionActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return code;
					}
				});
	}

	// 设置选择框状态
	private void setCheckState(boolean isCheck) {
		// Updates the flag and the button image together so they cannot drift apart.
		wifiState = isCheck;
		if (isCheck)
			slipButton.setBackgroundResource(R.drawable.on_check);
		else
			slipButton.setBackgroundResource(R.drawable.off_check);
	}

}
