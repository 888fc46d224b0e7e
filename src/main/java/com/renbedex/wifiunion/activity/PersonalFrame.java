/*
 * Hosts the signed-in profile screen as a fragment that builds one PersonalView lazily and keeps
 * it when the fragment's view is recreated. Each resume resets the page counter to 1 and then asks
 * the view to refresh the user id and reload the shared hotspots. clear() puts the view back into
 * its loading state. PersonalView reads pageNum and proDialog from this fragment, so both fields
 * are state shared between the two classes.
 */
package com.renbedex.wifiunion.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.renbedex.wifiunion.view.MyProgressDialog;

/**
 * 我
 */
public class PersonalFrame extends Fragment {
	public PersonalView rootView=null;
	MyProgressDialog proDialog = null;
	/**
	 * Page of shared hotspots to request next. The footer click in PersonalView increments it and
	 * onResume resets it to 1.
	 */
	int pageNum=1;

	public PersonalFrame() {
		super();


	}
	/**
	 * Requires onCreateView to have run, since rootView is used without a null check. The footer
	 * is re-enabled and removed only when the list actually has one attached.
	 */
	public void clear(){
		rootView.infoList.clear();
		rootView.tvUserid.setText("");
		rootView.wifi_total.setText("已分享的wifi热点");
		rootView.nicknameEditText.setText("");
		rootView.nicknameEditText.setEnabled(true);
		rootView.btnRemd.setVisibility(View.VISIBLE);
		rootView.personalNovalueTextView.setVisibility(View.VISIBLE);
		rootView.personalNovalueTextView.setText("数据加载中，请稍候...");
		rootView.nicknameEditText.setBackgroundResource(2130837757);
		if(rootView.footView!=null){
			if(rootView.listView.getFooterViewsCount()!=0){
				rootView.footView.setEnabled(true);
				rootView.footViewText.setText("点击查看更多");
				rootView.listView.removeFooterView(rootView.footView);
			}
		}
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Reusing the cached view keeps the list contents and listeners across view recreation
		// instead of inflating again.
		if (rootView == null) {
			rootView = new PersonalView(this,getActivity());


		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cached view must leave its old parent here, because a view can have only one parent
		// and onCreateView returns this same instance again. The cast assumes the container is a
		// FrameLayout.
		if (rootView != null) {
			ViewParent v=rootView.getParent();
			if(v!=null){
				((FrameLayout) v).removeView(rootView);
			}

		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}
    
	@Override
	public void onResume() {
		super.onResume();
		// Reset before reloading so the refreshed list starts from the first page.
		pageNum=1;
		if(rootView != null){
			rootView.showUserId();
			rootView.getSharedWifis();
		}
	}




}
