/*
 * Lists the member's point history under a header view. It starts with the list hidden and a
 * loading message shown. onCreate must call initHolder before initData, since initData uses the
 * top bar and list view that initHolder finds. When a member is logged in, a LoadIntegralTask is
 * submitted to the executor, and the IntegralDetailHandler is built to receive this screen's
 * messages. A result code of 2 from a child activity refreshes the header score, clears the list,
 * reloads it and updates the main activity's login display.
 */
package com.renbedex.wifiunion.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.TopBar;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.executor.TaskExecutor;
import com.renbedex.wifiunion.settings.adapter.IntegralDetailAdapter;
import com.renbedex.wifiunion.settings.view.IntegralDetailToView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IntegralDetailActivity extends BaseSwipeBackActivity implements View.OnClickListener {
	private TopBar top;
	private IntegralDetailToView headView;
	
	ListView lvIntegralDetail;
	/**
	 * Page counter that starts at 1; list is the object handed to the adapter in initData and is
	 * cleared before a reload.
	 */
	int pageNum = 1;
	int code;
	int total;
	IntegralDetailAdapter adapter;
	List<Map<String,Object>> list = new ArrayList<Map<String, Object>>();
	TextView integralDetailNovalueTextView;
	View footView = null;
	/**
	 * Message codes for the success, failure and error outcomes of the point-list request.
	 */
	private final int GET_INTEGRAL_LIST_SUCCESS = 2004;
	private final int GET_INTEGRAL_LIST_FAILURE = 2005;
	private final int GET_INTEGRAL_LIST_ERROR = 2006;
	Handler handler = new IntegralDetailHandler(this);
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_detail);
		initHolder();
		initData();
		bindListener();
	}
	private void initData(){
		top.leftButton.setImageResource(R.drawable.back);
		top.titleText.setText(R.string.title_integral_detail);
		adapter = new IntegralDetailAdapter(this);
		lvIntegralDetail.setAdapter(adapter);
		adapter.setData(list);
		adapter.notifyDataSetChanged();
		// Without a logged-in member no load is submitted, so the list stays hidden behind the
		// loading message.
		if(AppConfig.currentMember != null){
			TaskExecutor.ExecutorHelper.submitTask(new LoadIntegralTask(this));
		}
	}
	
	private void initHolder(){
		top = (TopBar) findViewById(R.id.integral_detail_top);
		
		lvIntegralDetail = (ListView)findViewById(R.id.lvIntegralDetail);
		headView = new IntegralDetailToView(this);
		// The header is added here, before initData sets the adapter; older Android versions
		// require this order for ListView headers.
		lvIntegralDetail.addHeaderView(headView);
		/**
		 * 无数据
		 */
		lvIntegralDetail.setVisibility(View.GONE);
		integralDetailNovalueTextView =(TextView)this.findViewById(R.id.integral_detail_novalue);
		integralDetailNovalueTextView.setVisibility(View.VISIBLE);
		integralDetailNovalueTextView.setText("数据加载中，请稍候...");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2 is the only result code acted on; any other code leaves the header and list untouched.
		if (resultCode == 2 ) {
			headView.refreshScore();
			list.clear();
			if(AppConfig.currentMember != null){
				TaskExecutor.ExecutorHelper.submitTask(new LoadIntegralTask(this));
			}
			MainActivity mainActivity  = MainActivity._instance;
			mainActivity.functionView.showLoginStatu();
			mainActivity.showOrHideDollImage();
		}
	}

	private void bindListener() {
		top.leftButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the top bar's back button registers this listener, so a click on it closes the
		// screen.
		if (v == top.leftButton) {
			this.finish();
		}
	}
	
	private void getIntegralDetail(){
		if(AppConfig.currentMember != null){
			TaskExecutor.ExecutorHelper.submitTask(new LoadIntegralTask(this));
		}
	}
}
