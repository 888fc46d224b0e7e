/*
 * Lists the WiFi points the logged-in member has shared, ten per page, with their total in a
 * header line. Each onResume clears infoList, goes back to page 1 and calls getSharedWifis. That
 * task fetches a page through MemberApi off the main thread, turns each "content" row into a
 * WifiInfoModel, and posts both the append with redraw and a footer update to handler. The footer
 * update rolls pageNum back after a failed load. A footer click asks for the next page through
 * onClick, and a row click opens PerfectinfoActivity for that WiFi.
 */
package com.renbedex.wifiunion.settings.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.DialogListView;
import com.renbedex.base.ui.TopBar;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.api.MemberApi;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.executor.ExecutorHelper;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.settings.adapter.SharedWifiAdapter;
import com.renbedex.wifiunion.wifi.list.MenuItemAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TreeMap;

public class MywifiActivity extends BaseSwipeBackActivity implements
		OnClickListener, OnItemClickListener {
	/**
	 * Server-reported count of shared WiFi points, shown as "您已分享N个wifi" and compared with
	 * infoList.size() to decide on the footer.
	 */
	long total = 0;
	Calendar Timer = Calendar.getInstance();
	// 数据相关
	int code = -1;// 数据加载状态
	/**
	 * Page asked for next; onClick raises it before the request and a failed request lowers it
	 * again.
	 */
	int pageNum = 1;// 页码
	public TextView wifi_total; // 分享wifi总数显示控件
	ListView listView;// 显示列表
	LinearLayout footView;// 展示更多
	TextView footViewText;
	View headView;
	TextView personalNovalueTextView;// 无数据
	private TopBar mtopbar;
	ArrayList<WifiInfoModel> infoList = new ArrayList<WifiInfoModel>();
	SharedWifiAdapter adapter = null;
	/**
	 * Built once when the activity is constructed from today's date: Calendar months count from 0,
	 * so January the 5th gives month 0+1=1, and the result reads year年01月05日.
	 */
	String nowdate = "" + Timer.get(Calendar.YEAR) + "年"
			+ formatTime(Timer.get(Calendar.MONTH) + 1) + "月"
			+ formatTime(Timer.get(Calendar.DAY_OF_MONTH)) + "日";
	TextView personwifimessage;
	private Dialog dialog;
	WifiInfoModel disSharedWifi;

	/**
	 * Pads one-digit values with a leading zero: 7 gives "07", 12 gives "12".
	 */
	private String formatTime(int time) {
		if (time >= 10) {
			return time + "";
		} else {
			return "0" + time;
		}
	}

	Handler handler = new Handler();
	/**
	 * Builds a fresh SharedWifiAdapter over infoList on every run instead of notifying the old
	 * one; the total text is updated in both branches.
	 */
	Runnable showListRunnable = new Runnable() {
		@Override
		public void run() {
			if (infoList.size() > 0) {
				personalNovalueTextView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				adapter = new SharedWifiAdapter(MywifiActivity.this, infoList);
				listView.setAdapter(adapter);
			} else {
				listView.setVisibility(View.GONE);
				personalNovalueTextView.setVisibility(View.VISIBLE);
				personalNovalueTextView.setText("无数据");
			}
			wifi_total.setText("您已分享" + total + "个wifi");
		}
	};

	int disShareWifiCode = -1;
	/**
	 * Drops disSharedWifi from the list only when disShareWifiCode is 1 and a target is set, then
	 * redraws.
	 */
	Runnable disShareWifiComeBackRunable = new Runnable() {
		@Override
		public void run() {
			if (disShareWifiCode == 1 && disSharedWifi != null) {
				infoList.remove(disSharedWifi);
				showListRunnable.run();
			}
		}
	};

	/**
	 * Runs the request on ExecutorHelper's task thread; with no logged-in member it only clears
	 * infoList and sends nothing.
	 */
	public void getSharedWifis() {
		if (AppConfig.currentMember != null) {
			ExecutorHelper.submitTask(new Runnable() {
				@Override
				public void run() {
					TreeMap<String, Object> parm = new TreeMap<String, Object>();
					parm.put("memberId", AppConfig.currentMember.getId());
					parm.put("pageNum", pageNum);
					// Ten rows per page, so with total 25 three footer clicks' worth of pages, 1
					// to 3, bring every row.
					parm.put("pageSize", 10);
					parm.put("isComplete", -1);
					JSONObject result = MemberApi
							.memberwifiloadByMemberIdSyc(parm);
					// True only for a non-null response whose "success" text is "true"; the footer
					// step uses it to undo the page increase.
					final boolean loaded = result != null
							&& "true".equals(result.optString("success"));
					if (result != null) {
						if ("true".equals(result.optString("success"))) {
							code = result.optInt("code");
							JSONArray msgList = result
									.optJSONArray("content");
							JSONObject row = null;
							WifiInfoModel msg = null;
							total = result.optLong("total");
							// Rows are collected in a local list and added to infoList only inside
							// the posted runnable, so the shared list changes on the main thread
							// alone.
							final ArrayList<WifiInfoModel> rows = new ArrayList<WifiInfoModel>();
							int size = msgList.length();
							for (int i = 0; i < size; i++) {
								row = msgList.optJSONObject(i);
								msg = new WifiInfoModel();
								msg.taskid = row.optLong("taskid");
								msg.placeType = row.optString("placeType");
								msg.createTime = row.optString("createTime");
								msg.description = row.optString("description");
								msg.area = row.optString("area");
								msg.modifyTime = row.optString("modifyTime");
								msg.timeEffect = row.optString("timeEffect");
								msg.pointId = row.optString("pointId");
								msg.ssid = row.optString("ssid");
								msg.price = row.optString("price");
								msg.pointMac = row.optString("pointMac");
								msg.dynamicPwd = row.optString("dynamicPwd");
								msg.memberId = row.optLong("memberId");
								// Keeps status 4 and turns every other status into 0.
								if (row.optInt("taskStatus") == 4) {
									msg.taskStatus = 4;
								} else
									msg.taskStatus = 0;
								rows.add(msg);
							}
							handler.post(new Runnable() {
								@Override
								public void run() {
									infoList.addAll(rows);
									showListRunnable.run();
								}
							});
						}
					}
					// The footer stays while fewer rows are held than total. This also runs when
					// the request failed, comparing against the previous total. Views change on
					// the main thread only.
					handler.post(new Runnable() {
						@Override
						public void run() {
							// After a failed load the page goes back one step: a click moved 2 to
							// 3, the request failed, so it returns to 2 and the next click asks
							// for page 3 again. Page 1 is never lowered.
							if (!loaded && pageNum > 1) {
								--pageNum;
							}
							// Undoes the disabling done in onClick, so the footer can be clicked
							// again after either outcome.
							footView.setEnabled(true);
							footViewText.setText(R.string.member_more);
							if (infoList.size() >= total) {
								if (listView.getFooterViewsCount() > 0) {
									listView.removeFooterView(footView);
								}
							} else {
								if (listView.getFooterViewsCount() == 0) {
									listView.addFooterView(footView);
								}
							}
						}
					});
				}
			});
		} else {
			infoList.clear();
		}
	}

	/**
	 * Sets up the views only; loading starts in onResume.
	 */
	private void init() {

		mtopbar = (TopBar) findViewById(R.id.personmywifi_main_top);
		mtopbar.leftButton.setImageResource(R.drawable.back);
		mtopbar.titleText.setText(R.string.wifi_detail);
		mtopbar.leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});				listView = (ListView) findViewById(R.id.personal_mywif_listview);
		headView = LayoutInflater.from(this).inflate(
				R.layout.person_mywifi_header, null);
		// Passing false makes the header unselectable, but it still holds list position 0, which
		// onItemClick offsets.
		listView.addHeaderView(headView, null, false);
		listView.setOnItemClickListener(this);
		personwifimessage = (TextView) findViewById(R.id.personmywifi_message);
		personalNovalueTextView = (TextView) findViewById(R.id.personal_mywifi_novalue);
		personalNovalueTextView.setVisibility(View.VISIBLE);
		personalNovalueTextView.setText("数据加载中，请稍候...");
		wifi_total = (TextView) findViewById(R.id.personal_mywifi_total);
		// Inflated once; onClick recognises it by identity, and getSharedWifis attaches or
		// detaches this same instance.
		if (footView == null) {
			footView = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.personal_morevalue, null);
			footViewText = (TextView) footView
					.findViewById(R.id.personal_more_footview);
			footView.setOnClickListener(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_mywifi);
		init();
	     PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}

	@Override
	public void onClick(View v) {
		// Handles only the footer. Disabling it until the footer step re-enables it keeps a second
		// page request from starting while one is in flight.
		if (v != null && v instanceof LinearLayout && v == footView) {
			++pageNum;
			v.setEnabled(false);
			footViewText.setText("加载中，请稍候...");
			getSharedWifis();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (infoList != null) {
			// Position counts the header row, so position 1 maps to infoList index 0.
			WifiInfoModel wifimode = infoList.get(position - 1);

			Intent intent = new Intent(this, PerfectinfoActivity.class);
			// PerfectinfoActivity reads the model back under the same "CKICK_WIFI" key.
			intent.putExtra("CKICK_WIFI", wifimode);
			startActivity(intent);
			// Records an analytics event for opening the edit screen.
			MobclickAgent.onEvent(this, "MyWifiActivity_perfect");
		}
	}

	@Override
	protected void onResume() {
		// Fetches on every resume, including the first one right after onCreate, from the first
		// page again so rows already held are not added twice.
		infoList.clear();
		pageNum = 1;
		getSharedWifis();
		super.onResume();
	}

	public DialogListView dListView;
	public MenuItemAdapter dListAdapter;
}
