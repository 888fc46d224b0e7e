/*
 * Builds the signed-in profile panel: a user id and nickname row, a set-nickname button, and a
 * list of shared hotspots with a "load more" footer. PersonalFrame owns it and calls showUserId
 * and getSharedWifis on each resume. getSharedWifis submits a LoadSharedWifisTask to the main
 * activity's executor. A footer click bumps the fragment's pageNum before fetching again. Nickname
 * saving and cancelling a share go through tasks on TaskExecutor, and several runnables are
 * created once and bound to this view.
 */
package com.renbedex.wifiunion.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbedex.wifiunion.OldMainActivity;
import com.renbedex.wifiunion.adapter.DialogListAdapter;
import com.renbedex.wifiunion.adapter.WifiListAdapter2;
import com.renbedex.wifiunion.config.AppState;
import com.renbedex.wifiunion.task.TaskExecutor;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.view.DialogListView;
import com.renbedex.wifiunion.view.MyProgressDialog;

import java.util.ArrayList;

/**
 * 我（已登录）
 */
public class PersonalView extends LinearLayout implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {
	OldMainActivity mainActivity;
	TextView tvUserid,personalNovalueTextView;
	public TextView wifi_total;
	EditText nicknameEditText;
	Button btnRemd;
	LinearLayout footView;
	TextView footViewText;
	/**
	 * Back reference used for pageNum and the shared progress dialog.
	 */
	final PersonalFrame personalFrame;

	/**
	 * getSharedWifis relies on mainActivity, which init sets only when the context is an
	 * OldMainActivity.
	 */
	public PersonalView(PersonalFrame personalFrame, Context context) {
		super(context);
		this.personalFrame = personalFrame;

		init(context);


	}

	ListView listView;
	WifiListAdapter2 adapter;
	int code = -1;
	/**
	 * Holds the loaded hotspots. It is cleared by PersonalFrame.clear and by getSharedWifis when
	 * no user is signed in.
	 */
	public ArrayList infoList = new ArrayList();
	long total = 0;

	Handler handler = new Handler();

	/**
	 * 显示用户id
	 */
	public void showUserId() {
		// A null user means signed out. The row is blanked and the button gets a login listener
		// instead of the set-nickname one.
		if(AppState.currentUser!=null){

			tvUserid.setText(AppState.currentUser.getUsername());
			// A null nickname and an empty nickname both count as unset and leave the button
			// visible. Once a nickname is set, the field is locked and the button is hidden.
			if (AppState.currentUser.getNickname() == null
					|| "".equals(AppState.currentUser.getNickname())) {
				btnRemd.setVisibility(View.VISIBLE);
				btnRemd.setOnClickListener(new SetNicknameClickListener(this));
			} else {
				nicknameEditText.setText(AppState.currentUser.getNickname());
				nicknameEditText.setEnabled(false);
				btnRemd.setVisibility(View.GONE);
				nicknameEditText.setBackgroundColor(getResources().getColor(2131034137));
			}

		}else{
			tvUserid.setText("");
			nicknameEditText.setText("");
			nicknameEditText.setEnabled(true);
			btnRemd.setVisibility(View.VISIBLE);
			btnRemd.setOnClickListener(new LoginClickListener2(this));
		}

	}

	/**
	 * 获取已分享过的wifi
	 */
	public void getSharedWifis() {
		// Without a user the list is only cleared, and no load task is submitted.
		if(AppState.currentUser!=null){
			LoadSharedWifisTask task = new LoadSharedWifisTask(this);
			mainActivity.executorService.submit(task);
		}else{
		 infoList.clear();
		}
	}



	public void hideKeyboard(){
		 InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		 imm.hideSoftInputFromWindow(nicknameEditText.getWindowToken() , 0);
	}
	public void init(Context context) {

		if (getContext() != null
				&& getContext() instanceof OldMainActivity)
			this.mainActivity = (OldMainActivity) getContext();

		// Passing true attaches the inflated rows directly inside this LinearLayout, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(
				2130903138, this, true);
		wifi_total = (TextView) findViewById(2131362151);

		tvUserid = (TextView) this
				.findViewById(2131362148);
		personalNovalueTextView = (TextView) this.findViewById(2131362152);
		personalNovalueTextView.setVisibility(View.VISIBLE);
		personalNovalueTextView.setText("数据加载中，请稍候...");

		btnRemd = (Button) this.findViewById(2131362150);
		nicknameEditText = (EditText) this.findViewById(2131362149);
		wifi_total.setText("已分享的wifi热点");

		// Inflated without a parent so it can be added to the list and removed from it as a footer
		// view.
		if(footView==null){
			footView = (LinearLayout) LayoutInflater.from(
					getContext()).inflate(2130903139, null);
			footViewText = (TextView)footView.findViewById(2131362154);
			footView.setOnClickListener(this);
		}


		listView = (ListView) this.findViewById(2131362153);
		listView.setOnItemClickListener(this);
	


	}




	@Override
	public void onClick(View v) {
		// Only the footer is handled. Disabling it until the next reload stops repeated taps from
		// advancing pageNum more than once per request; PersonalFrame.clear re-enables it.
		if (v != null) {
			if (v instanceof LinearLayout) {
				if (v == footView) {
					// 点击更多
					personalFrame.pageNum++;
					v.setEnabled(false);
					footViewText
							.setText("加载中，请稍候...");
					getSharedWifis();
				}
			}
		}
	}


	private void closeProgressDialog() {


			if (this.personalFrame.proDialog.isShowing()) {
				this.personalFrame.proDialog.dismiss();
			}

	}

	/**
	 * Creates the dialog lazily on the fragment, so closeProgressDialog sees the same instance.
	 * The label is set on every call because the instance is reused.
	 */
	final void showProgressDialog() {

			if (this.personalFrame.proDialog == null) {
				this.personalFrame.proDialog = new MyProgressDialog(this.personalFrame.getActivity());
			}
			if (!this.personalFrame.proDialog.isShowing()) {
				this.personalFrame.proDialog.show();
			}
			this.personalFrame.proDialog.loadingDialogText.setText("正在登录，请稍候...");

	}
	int disShareWifiCode = -1;
	WifiInfoModel disSharedWifi;
	Runnable disShareWifiComeBackRunable = new DisShareComeBackTask(this);
	/**
	 * 取消分享
	 */
	private void disShareWifi(final WifiInfoModel wifiInfoModel) {
		// Runs on the shared TaskExecutor, not on the main activity's executor that loads the
		// list.
		DisShareWifiTask task = new DisShareWifiTask(this,wifiInfoModel);
		TaskExecutor.getInstance().execute(task);

	}

	int saveNickNameCode = -1;
	String nickName = "";
	Runnable comeBackRunable = new PersonalComeBackTask(this);

	private void saveNickName() {
		SaveNickNameTask task = new SaveNickNameTask(this);
		TaskExecutor.getInstance().execute(task);
	}


	Runnable showListRunnable = new ShowListTask(this);

	/**
	 * item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (infoList != null) {
		}
	}



	public Dialog dialog;
	public DialogListAdapter dListAdapter;

	public DialogListView dListView;

}
