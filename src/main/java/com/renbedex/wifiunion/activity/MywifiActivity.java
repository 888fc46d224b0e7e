/*
 * Shows a paged list of Wi-Fi entries for the signed-in member and opens one in
 * PerfectinfoActivity when tapped. The list has a header row, so list positions are one ahead of
 * infoList indexes. Clicks on the footer advance pageNum and fetch the next page. Fetching runs as
 * a task on MainActivity's shared executor and starts again on every onResume, while disShareWifi
 * goes through TaskExecutor instead.
 */
package com.renbedex.wifiunion.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.adapter.DialogListAdapter;
import com.renbedex.wifiunion.adapter.WifiListAdapter2;
import com.renbedex.wifiunion.config.AppState;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.task.TaskExecutor;
import com.renbedex.wifiunion.view.DialogListView;
import com.renbedex.wifiunion.view.TopBar;

import java.util.ArrayList;
import java.util.Calendar;

public class MywifiActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	View headView;
	long total = 0;
	ListView listView;
	Calendar Timer = Calendar.getInstance();
	int code = -1;
	int pageNum = 1;
	public TextView wifi_total;
	ArrayList infoList = new ArrayList();
	WifiListAdapter2 adapter = null;
	LinearLayout footView;
	TextView footViewText;

	/**
	 * Built once, when the activity object is created. The year is followed by month and day
	 * padded to two digits, with 年/月/日 between them. The month gets +1 because Calendar.MONTH
	 * counts from 0.
	 */
	String nowdate = Timer.get(Calendar.YEAR) + "年"
			+ formatTime(Timer.get(Calendar.MONTH) + 1) + "月"
			+ formatTime(Timer.get(Calendar.DATE)) + "日";
	Handler handler = new Handler();
	Runnable showListRunnable = new WifiShowListRunnable(this);
	WifiInfoModel disSharedWifi;
	int disShareWifiCode = -1;

	Runnable disShareWifiComeBackRunable = new DisShareWifiComeBackRunnable(this);
	TextView personalNovalueTextView;

	public DialogListAdapter dListAdapter;
	public DialogListView dListView;

	/**
	 * Uses TaskExecutor rather than the MainActivity executor used for fetching.
	 */
	private void disShareWifi(final WifiInfoModel wifi) {
		DisShareWifiTask task = new DisShareWifiTask(this,wifi);
		TaskExecutor.getInstance().execute(task);
	}
	private Dialog dialog;
	@Override
	public void onClick(View v) {
		// Only the footer reacts. It is disabled right away so further taps are ignored while the
		// next page is requested.
		if (v != null && v instanceof LinearLayout && v == footView) {
			pageNum++;
			v.setEnabled(false);
			footViewText.setText("加载中，请稍候...");
			getSharedWifis();
		}
	}



	TextView personwifimessage;
	private String formatTime(int i) {
		// Pads to two digits: 7 gives "07", while 12 stays "12".
		return i >= 10 ? (i + "") : ("0" + i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywifi);

		init();
		PushAgent.getInstance(this).onAppStart();
	}

	private TopBar mtopbar;

	private void init() {
		mtopbar = (TopBar) findViewById(R.id.topbar2);
		mtopbar.leftButton.setImageResource(R.drawable.back_green);
		mtopbar.titleText.setText(R.string.mywifis);
		mtopbar.leftButton.setOnClickListener(new MywifiBackClickListener(this));

		listView = (ListView) findViewById(R.id.my_wifi_list);
		headView = LayoutInflater.from(this).inflate(
				R.layout.personal_information_head, null);
		// The header is not selectable and sits at position 0, which onItemClick offsets by one.
		listView.addHeaderView(headView, null, false);
		listView.setOnItemClickListener(this);
		personwifimessage = (TextView) findViewById(R.id.person_wifi_message);
		personalNovalueTextView = (TextView) findViewById(R.id.personal_novalue);
		personalNovalueTextView.setVisibility(View.VISIBLE);
		personalNovalueTextView.setText("数据加载中，请稍候...");
		wifi_total = (TextView) findViewById(R.id.wifi_total);
		// Inflated only once, so calling init again keeps the same footer and listener.
		if (footView == null) {
			footView = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.mywifi_load_more, null);
			footViewText = (TextView) footView.findViewById(R.id.moreInfoTextView);
			footView.setOnClickListener(this);
		}
		
	}
	

	@Override
	protected void onResume() {
		// Refetches every time the activity comes to the front, including the first start right
		// after onCreate.
		getSharedWifis();
		super.onResume();
	}

	public void getSharedWifis() {
		if (AppState.member != null) {
			GetSharedWifisTask task = new GetSharedWifisTask(this);
			MainActivity._instance.executorService.submit(task);
		} else {
			// Without a member nothing is fetched and the list is only emptied.
			infoList.clear();
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (infoList != null) {
			// Position 1 is the first row after the header and maps to infoList index 0.
			WifiInfoModel wifi = (WifiInfoModel) (infoList.get(position - 1));
			Intent intent = new Intent(this, PerfectinfoActivity.class);
			// PerfectinfoActivity reads this key with getSerializableExtra, so the model travels
			// as a Serializable.
			intent.putExtra("CKICK_WIFI", wifi);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_down_out);

		// Logged only when a row was actually opened.
		MobclickAgent.onEvent(this, "MyWifiActivity_perfect");
		}
	}

}
