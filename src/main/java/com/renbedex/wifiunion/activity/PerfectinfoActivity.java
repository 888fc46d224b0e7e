/*
 * Lets the user edit one Wi-Fi entry handed over as a serialized extra, prefilling its name, place
 * type and area, and submit the changes in the background. init must run after setContentView
 * because it looks up every view. showProgressDialog runs before the submit task is queued, and
 * closeProgressDialog expects that dialog to already exist.
 */
package com.renbedex.wifiunion.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.adapter.DialogListAdapter;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.task.TaskExecutor;
import com.renbedex.wifiunion.view.DialogListView;
import com.renbedex.wifiunion.view.MyProgressDialog;
import com.renbedex.wifiunion.view.TopBar;

public class PerfectinfoActivity extends Activity {

	WifiInfoModel clickWifi;
	private LinearLayout wifiplacelayout;
	TextView wifiAreaText;
	TextView wifiPlaceTypeText;
	EditText wifiNameEditText;
	int editWifiCode = -1;
	MyProgressDialog proDialog = null;
	Handler handler = new Handler();

	Runnable comeBackRunable = new ComeBackRunnable(this);
	
	public DialogListAdapter dListAdapter;
	public DialogListView dListView;
	public Dialog dialog;

	/**
	 * Call only after showProgressDialog has created proDialog.
	 */
	private void closeProgressDialog() {
		if (proDialog.isShowing()) {
			proDialog.dismiss();
		}
	}


	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	
	public void init() {
		// Read under "CKICK_WIFI", the key MywifiActivity uses. The extra must be present, since
		// the checks below dereference clickWifi.
		clickWifi = (WifiInfoModel) this.getIntent().getSerializableExtra(
				"CKICK_WIFI");
		wifiNameEditText = (EditText) this.findViewById(R.id.wifi_name);// 商户名称
		
		top = (TopBar) this.findViewById(R.id.topbar1);
		top.leftButton.setImageResource(R.drawable.back_green);
		top.titleText.setText(this.getString(R.string.improvementinfo));

		wifiplacelayout = (LinearLayout) findViewById(R.id.wifiplacelayout);
		perfectSubButton = (Button) findViewById(R.id.perfectSub);// 界面三个控件 完善界面
		wifiPlaceTypeText = (TextView) findViewById(R.id.wifiPlaceText);
		wifiAreaText = (TextView) findViewById(R.id.mywifiArea);
		
		// Each field is copied in only when it is non-null, non-empty and not the literal text
		// "null". Otherwise the layout's own text stays.
		if (clickWifi.description != null && !clickWifi.description.equals("") && !clickWifi.description.equals("null")) {
			wifiNameEditText.setText(clickWifi.description);
			// Puts the cursor after the prefilled name.
			wifiNameEditText.setSelection(clickWifi.description.length());
		}
		if (clickWifi.placeType != null && !clickWifi.placeType.equals("") && !clickWifi.placeType.equals("null")) wifiPlaceTypeText.setText(clickWifi.placeType);
		if (clickWifi.area != null && !clickWifi.area.equals("") && !clickWifi.area.equals("null")) wifiAreaText.setText(clickWifi.area);
		top.leftButton.setOnClickListener(new PerfectinfoBackClickListener(this));
		perfectSubButton.setOnClickListener(new SubmitClickListener(this));
		wifiplacelayout.setOnClickListener(new PlaceClickListener(this));
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect_information);
		init();

		PushAgent.getInstance(this).onAppStart();
	}

	private TopBar top;
	private Button perfectSubButton;

	/**
	 * Creates the dialog once, non-cancelable so Back cannot dismiss it, and shows it only if it
	 * is hidden. Its text is reset on every call.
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
		SubWifiInfoTask task = new SubWifiInfoTask(this);
		// Runs on TaskExecutor; the dialog stays up until closeProgressDialog is called.
		TaskExecutor.getInstance().execute(task);
	}



}
