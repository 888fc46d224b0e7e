/*
 * Two-tab list of offered apps, one DianLeAppListView and one DuomenAppListView, switched by two
 * buttons. onCreate first registers the current user with DevInit, using the logged-in user's id
 * when AppState has one and the device id otherwise, and only then shows the first tab, which
 * requests its offers as it becomes visible. Showing a tab asks its view to load or refresh its
 * offers, and the opentype extra picks the exit animation in finish.
 */
package com.renbedex.wifiunion.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.renlavia.DevInit;
import com.renlavia.OnAddPointsListener;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.common.AppState;
import com.renbedex.wifiunion.util.DeviceUtil;

public class DianLeAppListActivity extends Activity implements OnAddPointsListener{

	private ImageView backImageView;
	private Button dianleButton, duomenButton;
	private DianLeAppListView dianLeAppListView;
	private DuomenAppListView duomenAppListView;
	/**
	 * 0 unless the intent's opentype extra says otherwise; any nonzero value selects the second
	 * exit animation pair.
	 */
	private int opentype=0;
	
	final void showDuomenView(boolean show) {
        if ( show ) {
        	duomenAppListView.setVisibility(View.VISIBLE);
        	duomenButton.setBackgroundResource(2130837677);
        	duomenButton.setTextColor(0xff6bc23f);
        	// Every show reloads the offers, not only the first one.
        	duomenAppListView.showOrUpdateDianjoyOffer();
        } else {
        	duomenAppListView.setVisibility(View.GONE);
        	duomenButton.setBackgroundResource(2131034126);
        	duomenButton.setTextColor(0xffffffff);
		}
    }
    
    final void showDianleView(boolean show) {
        // Only the hide branch restyles dianleButton; showing leaves its background and text color
        // as they are.
        if ( show ) {
        	dianLeAppListView.setVisibility(View.VISIBLE);
        	dianLeAppListView.showOrUpdateDianjoyOffer();
        } else {
        	dianLeAppListView.setVisibility(View.GONE);
        	dianleButton.setBackgroundResource(2131034126);
        	dianleButton.setTextColor(0xffffffff);
		}
    }
	
	@Override
	public void finish() {
		super.finish();
		if (opentype == 0) {
			overridePendingTransition(2130968576, 2130968577);
		} else {
			overridePendingTransition(2130968578, 2130968579);
		}		
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903046);
        // Concatenating with "" turns the user id into the string DevInit expects.
        if(AppState.currentUser!=null)
        	DevInit.setCurrentUserID(this, AppState.currentUser.getUserid()+"");
        else
        	DevInit.setCurrentUserID(this, DeviceUtil.getDeviceId());
        
		opentype = getIntent().getIntExtra("opentype", 0);
        backImageView = (ImageView) findViewById(R.id.applist_backimageview);
        backImageView.setImageResource(2130837528);
        backImageView.setOnClickListener(new AppListBackListener(this));
        
        dianleButton = (Button) findViewById(R.id.dianle_button);
        dianleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The other tab is hidden before this one is shown, so only one list is visible at
				// a time.
				showDuomenView(false);
				showDianleView(true);
			}
		});
        duomenButton = (Button) findViewById(R.id.duomeng_button);
        duomenButton.setOnClickListener(new AppListDuomenButtonListener(this));
        
        dianLeAppListView = (DianLeAppListView) findViewById(R.id.dianleapplistview);
        duomenAppListView = (DuomenAppListView) findViewById(R.id.duomenapplistview);
        // The first tab is shown only after the user id has been handed to DevInit above.
        showDianleView(true);
    }

	@Override
	public void addPointsFailed(String errorMessage) {
		// Both points callbacks only log; they change no screen state.
		Log.i("faild", "加分失败");
	}

	@Override
	public void addPointsSucceeded(String orderId, String productId, int pointsCount) {
		Log.i("add", "加分成功");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
