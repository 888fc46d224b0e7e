/*
 * Lists the user's score history in a ListView with a summary header view, loading the rows in the
 * background. onCreate finds the views, binds the adapter to the shared list and, when a user is
 * present, submits an IntegralFetchTask to MainActivity's executor. The handler field holds a
 * MessageHandler built from this activity. When another screen returns result code 2, the header,
 * the list and the main screen's login state are all refreshed.
 */
package com.renbedex.wifiunion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ant.liao.R;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.adapter.IntegralDetailAdapter;
import com.renbedex.wifiunion.common.AppState;
import com.renbedex.wifiunion.view.IntegralDetailToView;
import com.renbedex.wifiunion.view.TopBar;

import java.util.ArrayList;
import java.util.List;

public class IntegralDetailActivity extends Activity implements View.OnClickListener {
    private IntegralDetailToView headView;
    private TopBar top;
    /**
     * Message codes for the three fetch outcomes: success, failure and error.
     */
    private final int GET_INTEGRAL_LIST_SUCCESS = 2004;
    private final int GET_INTEGRAL_LIST_FAILURE = 2005;
    private final int GET_INTEGRAL_LIST_ERROR = 2006;
    /**
     * Paging state starts at the first page.
     */
    int pageNum =1;
    int total;
    int code;
    /**
     * The adapter is given this same list object, so clearing or filling it changes what the list
     * shows after a notify.
     */
    List list = new ArrayList();
    IntegralDetailAdapter adapter;
    ListView lvIntegralDetail;
    TextView integralDetailNovalueTextView;
    View footView = null;

    /**
     * The list starts hidden behind a loading message.
     */
    private void initHolder() {
        top = (TopBar) findViewById(R.id.integral_detail_top);
        lvIntegralDetail = (ListView) findViewById(R.id.integral_detail_lv);
        headView = new IntegralDetailToView(this);
        // The header is added before setAdapter is called in initData, which older ListView
        // versions require.
        lvIntegralDetail.addHeaderView(headView);
        lvIntegralDetail.setVisibility(View.GONE);
        integralDetailNovalueTextView = (TextView) findViewById(R.id.integral_detail_novalue_textview);
        integralDetailNovalueTextView.setVisibility(View.VISIBLE);
        integralDetailNovalueTextView.setText("数据加载中，请稍候...");
    }

    private void initData() {
        top.leftButton.setImageResource(R.drawable.get_info_back_nor);
        top.titleText.setText(R.string.integral_detail);
        adapter = new IntegralDetailAdapter(this);
        lvIntegralDetail.setAdapter(adapter);
        adapter.setList(list);
        adapter.notifyDataSetChanged();
        // No fetch is started without a user, so in that case the loading message stays.
        if (AppState.user != null) {
            IntegralFetchTask task = new IntegralFetchTask(this);
            MainActivity._instance.executorService.submit(task);
        }
    }

    private void bindListener() {
        top.leftButton.setOnClickListener(this);
    }

    private void getIntegralDetail() {
        if (AppState.user != null) {
            IntegralFetchTask task = new IntegralFetchTask(this);
            MainActivity._instance.executorService.submit(task);
        }
    }

    Handler handler = new MessageHandler(this);

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_to_left_leave, R.anim.slide_right_to_left_enter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integral_detail_main);
        // initHolder must run first, since initData and bindListener use the views it finds.
        initHolder();
        initData();
        bindListener();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 triggers a full refresh: the header score, the list (emptied and then
        // refetched) and the login header and doll image on the main screen.
        if (resultCode == 2) {
            headView.refreshScore();
            list.clear();
            if (AppState.user != null) {
                IntegralFetchTask task = new IntegralFetchTask(this);
                MainActivity._instance.executorService.submit(task);

            }

            MainActivity._instance.functionView.showLoginStatu();
            MainActivity._instance.showOrHideDollImage();
        }
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view this listener is registered on.
        if (v == top.leftButton) {
            finish();
        }
    }

}
