/*
 * Composite view for the Wi-Fi list screen. It inflates view_wifi_listview into itself and wires a
 * top bar, an XListView with a ConnectView header and a two-group WifiExpandAdapter, a dark
 * overlay dialog, a function popup and a system message rotator. The caller pushes data in through
 * setWifiList, refreshSystemMessageView and the connect-state methods. Background work goes to
 * MainActivity._instance's executorService, and UI follow-ups are posted to its handler, so that
 * instance must exist before those paths run. The right top-bar button toggles between the popup
 * and the float view, and closing the float view also unregisters the accelerometer listener.
 */
package com.renbedex.wifiunion.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.adapter.WifiExpandAdapter;
import com.renbedex.wifiunion.config.AppState;
import com.renbedex.wifiunion.model.MemberMessage;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.util.DeviceUtil;
import com.renbedex.wifiunion.view.ConnectView;
import com.renbedex.wifiunion.view.FunctionIntro;
import com.renbedex.wifiunion.view.OpenDianleFloatView;
import com.renbedex.wifiunion.view.SystemMessageView;
import com.renbedex.wifiunion.view.TopBar;
import com.renbedex.wifiunion.view.WifiEnableView;
import com.renbedex.wifiunion.view.XListView;
import com.renbedex.wifiunion.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

public class WifiExpandListView extends RelativeLayout implements
		IXListViewListener {

	Context mContext;

	public XListView expandWifiListView;

	private WifiExpandAdapter mAdapter;

	public ConnectView connectView;

	public LinearLayout chinaNetWebView;

	public WifiEnableView wifiEnableView;

	private WebView giftImageView;

	public FunctionIntro funGuideView;
	public SystemMessageView systemMessageView;

	public TopBar topBar;

	TopFunctionView topFunctionView;

	private PopupWindow pop;

	private RelativeLayout mainLayout;

	RelativeLayout mainDark;
	private LinearLayout darkDialog;
	private Button darkDialogButton;
	private TextView darkDialogText;

	private OpenDianleFloatView openDianleFloatView;

	private TextView currentView;

	private SensorManager sensorManager;
	/**
	 * Created once, so the same listener instance is registered by addYao and unregistered by
	 * cancelYao and closeFloatView.
	 */
	private SensorEventListener sensorEventListener = new SensorListener(this);

	Runnable yaoQianDaoRunnable = new YaoQianDaoRunnable(this);

	/**
	 * Guard for setQianDao: it is set true before the SignInTask is queued, so repeated calls
	 * while it is true start no second task.
	 */
	boolean isQianDaoing = false;

	Vibrator vibrator;

	String consumptionUrl;

	/**
	 * While true, showFloatView creates the float view object but does not display it.
	 */
	public boolean isOnPause = false;

	public WifiExpandListView(Context context) {
		super(context);

		init();

	}

	public WifiExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	/**
	 * Fetches the sensor and vibrator services only on the first call, then registers the shared
	 * listener for the default accelerometer at normal rate on every call.
	 */
	private void addYao() {
		if (sensorManager == null) {
			sensorManager = (SensorManager) this.getContext()
					.getSystemService(android.content.Context.SENSOR_SERVICE);
			vibrator = (Vibrator) this.getContext().getSystemService(
					Context.VIBRATOR_SERVICE);
		}
		sensorManager.registerListener(sensorEventListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	private void cancelYao() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
	}

	/**
	 * Builds the two group titles fresh on each call; setWifiList expands groups 0 and 1, so it
	 * depends on this list holding exactly two entries.
	 */
	private List getGroupData() {
		List groupData = new ArrayList();
		groupData.add(this.getContext()
				.getResources().getString(R.string.group1));
		groupData.add(this.getContext()
				.getResources().getString(R.string.group2));
		return groupData;
	}

	/**
	 * The HideScoreRunnable runs on MainActivity's handler 2000 ms after this call, not
	 * immediately.
	 */
	private void hideAddScoreLayout() {
		Runnable run = new HideScoreRunnable(this);
		MainActivity._instance.handler.postDelayed(run, 2000);
	}

	/**
	 * Inflates with attachToRoot true, so lookups work both on mainView and on this; topBar must
	 * be bound before openTopRightButton, which sets its right button.
	 */
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		View mainView = inflater.inflate(R.layout.view_wifi_listview, this,
				true);

		mainLayout = (RelativeLayout) mainView.findViewById(R.id.mainLayout);
		topBar = (TopBar) mainView.findViewById(R.id.topbar);

		topBar.titleText.setText(this.getContext().getText(
				R.string.wifi_connection_title));
		topBar.leftButton.setImageResource(R.drawable.topbar_left_icon);
		topBar.leftButton.setOnClickListener(new BackClickListener(this));

		// During construction the view has no parent, so isShown is false and only the open icon
		// and listener are installed; no float view appears yet.
		openTopRightButton(false);

		// The small image on the top bar stays visible until the "first_click_top_right"
		// preference holds a non-empty value.
		if (!TextUtils.isEmpty(DeviceUtil
				.getPreference("first_click_top_right"))) {
			topBar.rightDoolImage.setVisibility(View.GONE);
		} else {
			topBar.rightDoolImage.setVisibility(View.VISIBLE);
		}

		mainDark = (RelativeLayout) this.findViewById(R.id.mainDark);
		mainDark.setOnClickListener(new DarkClickListener(this));

		darkDialog = (LinearLayout) this.findViewById(R.id.darkDialog);
		darkDialogText = (TextView) this.findViewById(R.id.darkDialogText);
		darkDialogButton = (Button) this.findViewById(R.id.darkDialogButton);
		giftImageView = (WebView) this.findViewById(R.id.giftImageView);

		expandWifiListView = (XListView) mainView
				.findViewById(R.id.expand_wifi_list_view);
		expandWifiListView.setOnGroupClickListener(new GroupClickListener(this));
		expandWifiListView.setOnItemLongClickListener(new ItemLongClickListener(
				this));
		expandWifiListView.setXListViewListener(this);

		connectView = new ConnectView(this.getContext());
		// The ConnectView becomes a list header before any adapter is set in setWifiList, which
		// older ListView versions require; it stays hidden until connection data arrives.
		expandWifiListView.addHeaderView(connectView);
		connectView.hideViews();

		funGuideView = (FunctionIntro) mainView
				.findViewById(R.id.fun_guide_view);
		funGuideView.setGuideResource(new int[] { R.drawable.guide_page_2,
				R.drawable.guide_page_3 }, "isFirstOpenGuide_V2");

		chinaNetWebView = (LinearLayout) mainView
				.findViewById(R.id.chinaNetWebView);

		wifiEnableView = (WifiEnableView) mainView
				.findViewById(R.id.wifi_enable_view);
		systemMessageView=(SystemMessageView) mainView.findViewById(R.id.system_message_view);
	}

	private void openConsumptionActivity() {
		Runnable run = new ConsumptionRunnable(this);
		MainActivity._instance.handler.post(run);
	}

	

	/**
	 * true closes the float view, and with it the sensor listener, then turns the button into a
	 * closer; false turns it back into an opener and shows the float view only while this view is
	 * on screen.
	 */
	final void openTopRightButton(boolean isOpen) {
		if (isOpen) {
			this.closeFloatView();
			topBar.rightButton.setImageResource(R.drawable.close_right_button);
			topBar.rightButton
					.setOnClickListener(new CloseRightListener(this));
		} else {
			if (this.isShown()) {
				showFloatView();
			}
			topBar.rightButton.setImageResource(R.drawable.open_right_button);
			topBar.rightButton.setOnClickListener(new OpenRightListener(this));
		}
	}

	/**
	 * Builds a small HTML page that centres the gift_success.gif asset at 60x60 and loads it into
	 * the WebView, then reveals the dialog button with its listener.
	 */
	private void showGiftSuccess() {
		String gifName = "file:///android_asset/gift_success.gif";

		StringBuffer sb = new StringBuffer();
		sb.append("<HTML><body bgcolor='#ffffff'><div align=center>");

		sb.append("<IMG height=\"60\" width=\"60\" src='" + gifName + "'/>");

		sb.append("</div></body></html>");
		giftImageView.loadDataWithBaseURL(null, sb.toString(), "text/html",
				"UTF-8", null);
		this.darkDialogButton.setVisibility(View.VISIBLE);
		this.darkDialogButton.setOnClickListener(new DialogButtonListener(
				this));
	}

	private void showRightDoll(boolean boo) {
		if (boo) {
			topBar.rightDoolImage.setVisibility(View.VISIBLE);
		} else {
			topBar.rightDoolImage.setVisibility(View.GONE);
		}
	}

	/**
	 * The popup and its TopFunctionView are built once and reused; all click listeners are
	 * reattached on every show so the sign-in button reflects the current DeviceUtil.isSigned
	 * state.
	 */
	final void showShareDialog() {
		openTopRightButton(true);
		if (topFunctionView == null) {
			topFunctionView = new TopFunctionView(this.getContext());
			pop = new PopupWindow(this.topFunctionView, AppState.popupWidth,
					AppState.popupHeight, false);
			pop.setOutsideTouchable(false);
			pop.setOnDismissListener(new DismissListener(this));
		}

		if (DeviceUtil.isSigned()) {
			// Once signed, the sign-in button loses its listener and shows the clicked icon for
			// both states, so it cannot start another sign-in.
			topFunctionView.qdButton.setOnClickListener(null);
			topFunctionView.qdButton
					.setImage(R.drawable.function_qd_clicked_icon,
							R.drawable.function_qd_clicked_icon);
			topFunctionView.qdButton.setText(this.getContext().getString(
					R.string.function_sign_clicked_text));

		} else {
			topFunctionView.qdButton.setImage(R.drawable.function_qd_icon,
					R.drawable.function_qd_icon);
			topFunctionView.qdButton.setText(this.getContext().getString(
					R.string.function_sign_text));
			topFunctionView.qdButton.setOnClickListener(new QdClickListener(
					this));
		}

		topFunctionView.tjButton.setOnClickListener(new TjClickListener(this));
		topFunctionView.cjButton.setOnClickListener(new CjClickListener(this));
		topFunctionView.jfButton.setOnClickListener(new JfClickListener(this));
		topFunctionView.bottomView.setOnClickListener(new BottomClickListener(
				this));
		topFunctionView.topRightView
				.setOnClickListener(new TopRightClickListener(this));
		topFunctionView.topLeftView
				.setOnClickListener(new TopLeftClickListener(this));

		// Anchored at the bottom of mainLayout with no offset; the size comes from
		// AppState.popupWidth and popupHeight.
		pop.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);
	}

	private void showSignError(String msg) {
		Runnable run = new SignErrorRunnable(this, msg);
		MainActivity._instance.handler.post(run);
	}

	private void showSignSuccess(String scoreText) {
		Runnable run = new SignSuccessRunnable(this, scoreText);
		MainActivity._instance.handler.post(run);
	}

	private void showSigned() {
		Runnable run = new SignedRunnable(this);
		MainActivity._instance.handler.post(run);
	}

	/**
	 * Runs on the executor rather than the UI thread; ConsumptionTask carries this view for its
	 * follow-up.
	 */
	private void turnToConsumption() {
		Runnable run = new ConsumptionTask(this);
		MainActivity._instance.executorService.execute(run);
	}

	public void addAuthWebView(WebView mWebView) {
		chinaNetWebView.addView(mWebView);
	}

	public void changeConnectState(String currentState, String signalState) {
		connectView.changeConnectState(currentState, signalState);
	}

	public void clearList() {
		if (mAdapter != null) {
			mAdapter.clearData();
			mAdapter.notifyDataSetChanged();
		}
		if (connectView != null) {
			connectView.hideViews();
		}
	}

	/**
	 * Besides closing the float view, it also unregisters the accelerometer listener, the same
	 * effect as cancelYao.
	 */
	public void closeFloatView() {
		if (openDianleFloatView != null) {
			openDianleFloatView.closeFloatView();
		}

		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
	}

	/**
	 * Returns true only when a showing popup was dismissed here, and false when it was never
	 * created or is already closed.
	 */
	public boolean closeShareDialog() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			return true;
		}
		return false;
	}

	public void hideCurrentView() {
		if (this.currentView != null) {
			this.currentView.setVisibility(View.GONE);
		}
	}

	public void hideSystemMessageView(){
		systemMessageView.setVisibility(View.GONE);
		systemMessageView.stopRefreshMessages();
	}
	/**
	 * Casts the context to MainActivity, so this view must be hosted by that activity for
	 * pull-to-refresh to work.
	 */
	@Override
	public void onRefresh() {
		((MainActivity) this.getContext()).refreshShowList();
	}
	
	public void refreshSystemMessageView(List<MemberMessage> messages){
		systemMessageView.setVisibility(View.VISIBLE);
		
		// The message list is replaced only when none are held, none arrive or the first message id changed.
		// Otherwise the running rotation continues with the current list.
		if(systemMessageView.getMessages().size()==0){
			systemMessageView.stopRefreshMessages();
			systemMessageView.setMessages(messages);
		}else{
			if(messages.size()==0||messages.get(0).getId()!=((MemberMessage) systemMessageView.getMessages().get(0)).getId()){
				systemMessageView.stopRefreshMessages();
				systemMessageView.setMessages(messages);
			}
		}
			
		// Runs in every case, after any list replacement; for example, held ids [7, 8] with
		// incoming [7] keep the old list, while incoming [9] replaces it first.
		systemMessageView.refreshMessages();
	}

	public void scrollToTop() {
		expandWifiListView.setSelection(1);
	}

	public void setConnectView(WifiInfoModel info) {
		connectView.refreshCurrentWifiModel(info);
	}

	public void setPullRefreshEnable(boolean isPull) {
		if (expandWifiListView != null) {
			expandWifiListView.setPullRefreshEnable(isPull);
		}
	}

	public void setQianDao() {
		if (!isQianDaoing) {
			isQianDaoing = true;
			Runnable run = new SignInTask(this);
			MainActivity._instance.executorService.execute(run);
		}
	}

	/**
	 * Takes one of three paths. With connection info present, the groups are filled and expanded.
	 * With info null and an empty or placeholder-only childData, the no-Wi-Fi view is shown with
	 * an adapter that has no groups. With info null and real networks, the no-connection view is
	 * shown and the groups are filled and expanded.
	 */
	public void setWifiList(WifiInfoModel info, List childData) {
		expandWifiListView.setDividerHeight(2);
		if (info != null) {
			// The header is only refreshed when wifiStatus is not the disconnected text; a
			// disconnected status leaves the header unchanged.
			if (!info.wifiStatus.equals("已断开")) {
				setConnectView(info);
			}

			// A group count of 0 means the no-Wi-Fi path installed a group-less adapter, so a
			// fresh adapter with both groups is needed rather than an in-place update.
			if (mAdapter == null || mAdapter.getGroupCount() == 0) {
				mAdapter = new WifiExpandAdapter(this.getContext(),
						this.getGroupData(), childData);
				expandWifiListView.setAdapter(mAdapter);
			} else {
				mAdapter.setGroupData(this.getGroupData());
				mAdapter.setChildData(childData);
				mAdapter.notifyDataSetChanged();
			}

			// Both groups are expanded after each update, so the children are visible without user
			// taps.
			expandWifiListView.expandGroup(0);
			expandWifiListView.expandGroup(1);
		} else {
			try {
				// no data, or both groups hold only an empty placeholder entry
				if (childData == null
						|| childData.size() == 0
						|| (((List) childData.get(0)).size() == 1
								&& ((WifiInfoModel) ((List) childData.get(0))
										.get(0)).ssid == null
								&& ((WifiInfoModel) ((List) childData.get(0))
										.get(0)).routeMac == null
								&& ((List) childData.get(1)).size() == 1
								&& ((WifiInfoModel) ((List) childData.get(1))
										.get(0)).ssid == null && ((WifiInfoModel) ((List) childData
								.get(1)).get(0)).routeMac == null)) {
					// Example: childData of two lists, each holding one WifiInfoModel with null
					// ssid and routeMac, lands here, and the divider is removed because there are
					// no rows to separate.
					connectView.showNoWifiView();
					expandWifiListView.setDividerHeight(0);
					mAdapter = new WifiExpandAdapter(this.getContext(),
							new ArrayList(), childData);
					expandWifiListView.setAdapter(mAdapter);

				} else {
					// No current connection but nearby networks exist: the activity's
					// no-connection view is shown while the list is still filled.
					MainActivity._instance.showNoConnectView();
					if (mAdapter == null || mAdapter.getGroupCount() == 0) {
						mAdapter = new WifiExpandAdapter(this.getContext(),
								this.getGroupData(), childData);
						expandWifiListView.setAdapter(mAdapter);
					} else {
						mAdapter.setGroupData(this.getGroupData());
						mAdapter.setChildData(childData);
						mAdapter.notifyDataSetChanged();
					}

					expandWifiListView.expandGroup(0);
					expandWifiListView.expandGroup(1);
				}

			} catch (IndexOutOfBoundsException e) {
				if (childData != null) {
					childData.clear();
				}
				connectView.showNoWifiView();
				expandWifiListView.setDividerHeight(0);
				mAdapter = new WifiExpandAdapter(this.getContext(),
						new ArrayList(), childData);
				expandWifiListView.setAdapter(mAdapter);
				e.printStackTrace();
			}
		}
	}

	public void showAuthButton(boolean isAuth) {
		connectView.showAuthButton(isAuth);
	}

	public void showFloatView() {
		if (openDianleFloatView == null) {
			openDianleFloatView = new OpenDianleFloatView();
		}
		if (!isOnPause)
			openDianleFloatView.showFloatView(this.getContext());
	}

	public void showNoConnectView() {
		connectView.showNoConnectView();
	}

	/**
	 * Reveals the overlay, the dialog and its text only when they are not already shown, and makes
	 * the overlay clickable and focused so it receives the taps instead of the list beneath it.
	 */
	public void showShareSuccess() {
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

	public void stopRefresh() {
		if (expandWifiListView != null) {
			expandWifiListView.stopRefresh();
		}
	}

}
