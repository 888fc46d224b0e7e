package com.renbedex.wifiunion.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;
import com.renbedex.wifiunion.WifiHelper;

public class ConnectFrame extends Fragment {
	public RenbedexListView renbedexListView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Created once and kept when the view is destroyed, so location starts only on first
		// creation.
		if (renbedexListView == null) {
			renbedexListView = new RenbedexListView(getActivity());
			renbedexListView.startInitLocation();
		}

		return renbedexListView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (renbedexListView != null)
		((FrameLayout) renbedexListView.getParent()).removeView(renbedexListView);
	}

	@Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        // Location runs only while the fragment is resumed: it stops here and restarts in
        // onResume.
        if (renbedexListView != null && renbedexListView.mLocationClient != null)
            if (renbedexListView.mLocationClient.isStarted())
        	renbedexListView.mLocationClient.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        
        if (renbedexListView.mLocationClient != null)
        	if (! renbedexListView.mLocationClient.isStarted())
        	renbedexListView.mLocationClient.start();
        
        // With Wi-Fi off, the check state is cleared and a notification is added on every resume.
        if (renbedexListView != null)
			if (WifiHelper.getInstance().getWifiManager().isWifiEnabled())
				renbedexListView.setCheckState(true);
			else {
				renbedexListView.setCheckState(false);
				renbedexListView.AddNotification();
			}
    }

    @Override
	public void onStop() {
		super.onStop();
	}
    
}
