package com.renbedex.wifiunion.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.common.AppState;
import com.renbedex.wifiunion.model.WifiInfoModel;
import com.renbedex.wifiunion.util.NetworkUtil;
import com.renbedex.wifiunion.view.MyProgressDialog;

/**
 * The view is created once and reused across view recreation. onDestroyView detaches it so it can
 * be added to a new container.
 */
public class AllianceFrame extends Fragment {
	private MyProgressDialog proDialog;
	AllianceView rootView = null;
    private void showProgressDialog(){
    	rootView.allianceProgress.setVisibility(View.VISIBLE);
    }
    private void closeProgressDialog(){
    	rootView.allianceProgress.setVisibility(View.GONE);
    }
	private String webUrl = "http://api.portal.example/introduction.html";
    public WifiInfoModel connectModel = null;
    public void loadUrl(){
    	// With no network connection nothing is loaded.
    	if (NetworkUtil.isConnected()) {
    		if (AppState.wifiInfoList != null && AppState.wifiInfoList.size() > 0)
    		{
    			WifiInfoModel wifiInfo = AppState.wifiInfoList.get(0);
    			// For the same router with the same weburl (both null or equal) and the same status,
    			// the method returns and the page is left as is.
    			if (connectModel != null && connectModel.routeMac.equals(wifiInfo.routeMac))
    			{
    				// '==' covers the case where both are null; equals covers equal non-null
    				// strings.
    				if ((connectModel.weburl == wifiInfo.weburl || (connectModel.weburl != null && connectModel.weburl.equals(wifiInfo.weburl)))
    						&& connectModel.wifiStatus.equals(wifiInfo.wifiStatus))
    					return;
    				connectModel = wifiInfo;
    			}
    			else
    				connectModel = wifiInfo;
    			// Must match the literal status text stored in the list. A connected network with
    			// a non-empty weburl loads that page; every other case loads the default page.
    			if (connectModel.wifiStatus.equals("已连接"))
    			{
    				if ((connectModel.weburl != null) && (!connectModel.weburl.equals("")))
    				{
    					String url = connectModel.weburl;
    					// Each load is skipped when the WebView already shows that URL, so
    					// resuming does not reload the page.
    					if (!url.equals(rootView.getUrl()))
    							rootView.loadUrl(url);
    				}else{
    						if (!webUrl.equals(rootView.getUrl()))
    							rootView.loadUrl(webUrl);	
    				}
    			}else{
    				if (!webUrl.equals(rootView.getUrl()))
    					rootView.loadUrl(webUrl);
    			}
    		}
    		else
    			if (!webUrl.equals(rootView.getUrl()))
        			rootView.loadUrl(webUrl);
    	}
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = new AllianceView(getActivity());
			// Loaded here on first creation and again in every onResume.
			loadUrl();
		}

		return rootView;
	}
	@Override
	public void onResume() {
		super.onResume();
		loadUrl();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (rootView != null)
		((FrameLayout) rootView.getParent()).removeView(rootView);
	}

	public class AllianceView extends RelativeLayout {

		public AllianceView(Context context) {
			super(context);
			init(context);
		}

		public AllianceView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);
		}

		public AllianceView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init(context);
		}
		public WebView allianceWebView;
		public RelativeLayout allianceProgress;
		
		private void init(Context context) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.view_alliance, this, true);
			allianceWebView = (WebView) view.findViewById(R.id.alliance_web);
			allianceProgress = (RelativeLayout) view.findViewById(R.id.alliance_progress);
			allianceWebView.setVisibility(View.VISIBLE);
			allianceProgress.setVisibility(View.VISIBLE);
			allianceWebView.getSettings().setJavaScriptEnabled(true);
			allianceWebView.getSettings().setSupportZoom(true);
			allianceWebView.getSettings().setBuiltInZoomControls(true);
			allianceWebView.getSettings().setDomStorageEnabled(true);
			allianceWebView.getSettings().setAllowFileAccess(true);
			allianceWebView.getSettings().setAppCacheEnabled(true);
			allianceWebView.getSettings().setUseWideViewPort(true);
			allianceWebView.getSettings().setLoadWithOverviewMode(true);
			
			allianceWebView.setWebChromeClient(new ShowAllianceViewClient(this));
			allianceWebView.setWebViewClient(new AllianceWebViewClient(this));
		}
		
		public String getUrl(){
			return allianceWebView.getUrl();
		}
		
		public void loadUrl(String URL){
			if (allianceWebView != null)
				{
					// rootView is the outer fragment's field. It is assigned before the first
					// loadUrl in onCreateView.
					rootView.allianceProgress.setVisibility(View.VISIBLE);//开启进度条
					allianceWebView.loadUrl(URL);
				}
		}
	}
	
}
