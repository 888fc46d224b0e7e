/*
 * Edits the description and place type of one shared WiFi point passed in as "CKICK_WIFI". init
 * fills the fields from that model, falling back to "其他" for a missing place type and to the
 * current location's address for a missing area. The place row opens ChooseTypeActivity, whose
 * result replaces clickWifi.placeType. The submit button runs subWifiInfo, which shows a progress
 * dialog, sends taskid, placeType, description and area through MemberApi.PerfectInfo on a task
 * thread, and posts comeBackRunable to close the dialog and show a toast.
 */
package com.renbedex.wifiunion.settings.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.DialogListView;
import com.renbedex.base.ui.MyProgressDialog;
import com.renbedex.base.ui.TopBar;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.api.MemberApi;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.executor.ExecutorHelper;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.wifi.list.MenuItemAdapter;

import org.json.JSONObject;

import java.util.TreeMap;

public class PerfectinfoActivity extends BaseSwipeBackActivity {

	WifiInfoModel clickWifi;
	TextView wifiAreaText;
	EditText wifiNameEditText;
	TextView wifiPlaceTypeText;
	private LinearLayout wifiplacelayout;
	private Button perfectSubButton;
	/**
	 * -1 until a response arrives and also for a missing response or missing code; only 1 counts
	 * as success in comeBackRunable.
	 */
	int editWifiCode = -1;
	public Dialog dialog;
	public DialogListView dListView;
	public MenuItemAdapter dListAdapter;
	MyProgressDialog proDialog = null;
	private TopBar top;

	/**
	 * Needs proDialog to exist already; it is only called from comeBackRunable, which follows a
	 * subWifiInfo that created it.
	 */
	private void closeProgressDialog() {
		if (proDialog.isShowing()) {
			proDialog.dismiss();
		}
	}

	/**
	 * Creates the dialog once and reuses it; it cannot be cancelled, so the back key does not
	 * close it while the request runs.
	 */
	final void showProgressDialog() {
		if (proDialog == null) {
			proDialog = new MyProgressDialog(this);
			proDialog.setCancelable(false);
		}
		if (!proDialog.isShowing()) {
			proDialog.show();
		}
		proDialog.loadingDialogText.setText("正在提交数据，请稍候...");
	}

	private void subWifiInfo() {
		showProgressDialog();
		// The name typed on the screen is sent as the description; the place type is the one
		// chosen in ChooseTypeActivity (kept in clickWifi).
		final String description = wifiNameEditText.getText().toString().trim();// 描述，位置说明
		ExecutorHelper.executeTask(new Runnable() {
			@Override
			public void run() {
				// Read when the task runs, so a place type chosen after the tap but before the
				// task starts is the one sent.
				String placeType = clickWifi.placeType;// 地点类型：商业、校园、交通等
				// The request sends the model's area, so an address shown only through the
				// location fallback is not sent.
				String area = clickWifi.area;// 省市区
				TreeMap<String, Object> parm = new TreeMap<String, Object>();
				parm.put("taskid", clickWifi.taskid);
				parm.put("placeType", placeType);
				parm.put("description", description);
				parm.put("area", area);
				JSONObject json = MemberApi.PerfectInfo(parm);
				// A null response is reported through comeBackRunable as a failure.
				if (json != null) {
					// A response without "code" gives -1, reported as a failure.
					editWifiCode = json.optInt("code", -1);
				} else {
					editWifiCode = -1;
				}
				handler.post(comeBackRunable);
			}
		});
	}

	Handler handler = new Handler();
	/**
	 * Runs on the main thread through handler, closing the progress dialog before either toast.
	 */
	Runnable comeBackRunable = new Runnable() {
		@Override
		public void run() {
			closeProgressDialog();
			if (editWifiCode == 1) {
				Toast.makeText(PerfectinfoActivity.this, "修改成功",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(PerfectinfoActivity.this, "修改不成功,请稍候再试",
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	public void init() {
		// init reads clickWifi right away, so this screen must be started with the "CKICK_WIFI"
		// extra.
		clickWifi = (WifiInfoModel) getIntent().getSerializableExtra(
				"CKICK_WIFI");
		wifiNameEditText = (EditText) findViewById(R.id.perfect_wifinametext);
		top = (TopBar) findViewById(R.id.perfectinfo_main_top);
		top.leftButton.setImageResource(R.drawable.back);
		top.titleText.setText(getString(R.string.perfectwifi));
		wifiplacelayout = (LinearLayout) findViewById(R.id.perfect_wifiplacelayout);
		perfectSubButton = (Button) findViewById(R.id.perfect_subbutton);
		wifiPlaceTypeText = (TextView) findViewById(R.id.perfect_wifiplacetext);
		wifiAreaText = (TextView) findViewById(R.id.perfect_wifiareatext);
		// The text "null" counts as empty, since org.json optString returns it for a JSON null.
		if (clickWifi.description != null
				&& !clickWifi.description.equals("")
				&& !clickWifi.description.equals("null")) {
			wifiNameEditText.setText(clickWifi.description);
			// Puts the cursor after the prefilled text.
			wifiNameEditText.setSelection(clickWifi.description.length());
		}
		if (clickWifi.placeType != null && !clickWifi.placeType.equals("")
				&& !clickWifi.placeType.equals("null")) {
			wifiPlaceTypeText.setText(clickWifi.placeType);
		} else {
			wifiPlaceTypeText.setText("其他");
		}
		
		if (clickWifi.area != null && !clickWifi.area.equals("")&& !clickWifi.area.equals("null")) {
			wifiAreaText.setText(clickWifi.area);
		} else {
			// Uses the current location's address when the model has no area; otherwise the field
			// is left empty.
			if(AppConfig.location!=null&&AppConfig.location.getAddrStr()!=null&&!AppConfig.location.getAddrStr().equals("")){
				wifiAreaText.setText(AppConfig.location.getAddrStr());
			}else{
				wifiAreaText.setText("");
			}
		}
		top.leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		perfectSubButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				subWifiInfo();

			}
		});
		wifiplacelayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent	intent =new Intent(PerfectinfoActivity.this, ChooseTypeActivity.class);
				intent.putExtra("wifiinfo", clickWifi);

				// Request code 1 matches the check in onActivityResult.
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ChooseTypeActivity answers RESULT_OK with the chosen "placeType".
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			clickWifi.placeType = data.getStringExtra("placeType");
			wifiPlaceTypeText.setText(clickWifi.placeType);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfect_information);
		init();
	     PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}
}
