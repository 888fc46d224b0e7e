/*
 * A fragment that shows one web page in an embedded WebView, with a progress overlay on top of it.
 * The page is chosen from the first entry of the shared list b_2.x. If that entry reports the
 * connected status and has a non-empty weburl, its weburl is shown. Otherwise the fixed default
 * page is shown. The choice is made again on first creation and on every resume. The content view
 * is built once and kept for the fragment's lifetime, so the page survives view teardown. The
 * overlay is shown when a load starts and hidden when it finishes.
 */
package com.renbedex.wifiunion.settings.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.renbedex.base.ui.MyProgressDialog;
import com.renbedex.base.util.l;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.model.WifiInfoModel;

public class AllianceFrame extends Fragment {
    /**
     * Built only on the first onCreateView and then reused, so the loaded page and its history
     * outlive onDestroyView.
     */
    AllianceView rootView = null;
    /**
     * Fallback page, used when the list is null or empty, when the entry is not connected, or when
     * its weburl is null or empty.
     */
    private String webUrl = "http://api.portal.example/introduction.html";
    /**
     * Last entry acted on; loadUrl compares the list's current first entry against it to decide
     * whether anything needs reloading.
     */
    public WifiInfoModel connectModel = null;
    private MyProgressDialog proDialog;

    /**
     * Hides the overlay once the page reports full progress; the constructor argument is not kept.
     */
    class AllianceChromeClient extends WebChromeClient
    {
        AllianceChromeClient(AllianceView paramAllianceView) {}

        public void onProgressChanged(WebView paramWebView, int progress)
        {
            // Progress 100 and onPageFinished both hide the overlay, whichever arrives first;
            // setting GONE twice has no further effect.
            if (progress == 100) {
                closeProgressDialog();
            }
            super.onProgressChanged(paramWebView, progress);
        }
    }

    class AllianceWebViewClient extends WebViewClient
    {
        AllianceWebViewClient(AllianceView paramAllianceView)
        {
        }

        /**
         * The overlay is hidden even if the fragment is detached; only the superclass call is
         * skipped then.
         */
        public void onPageFinished(WebView paramWebView, String paramString)
        {
            closeProgressDialog();
            if (isAdded())
            {
                super.onPageFinished(paramWebView, paramString);
            }
        }

        /**
         * Fires for navigations made inside the page too, not only for loadUrl calls, so link
         * clicks also show the overlay.
         */
        public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
        {
            showProgressDialog();
            super.onPageStarted(paramWebView, paramString, paramBitmap);
        }
    }

    public class AllianceView extends RelativeLayout
    {
        public RelativeLayout allianceProgress;
        public WebView allianceWebView;

        public AllianceView(Context paramContext)
        {
            super(paramContext);
            init(paramContext);
        }

        public AllianceView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
        {
            super(paramContext, paramAttributeSet, paramInt);
            init(paramContext);
        }

        public AllianceView(Context paramContext, AttributeSet paramAttributeSet)
        {
            super(paramContext, paramAttributeSet);
            init(paramContext);
        }

        @SuppressLint("SetJavaScriptEnabled") 
		private void init(Context paramContext)
        {
            // Attaching to this makes inflate return this view, so the lookups below search the
            // inflated children.
            View localView = LayoutInflater.from(paramContext).inflate(R.layout.alliance_main, this, true);
            this.allianceWebView = ((WebView)localView.findViewById(R.id.alliance_webview));
            this.allianceProgress = ((RelativeLayout)localView.findViewById(R.id.alliance_progress));
            this.allianceWebView.setVisibility(View.VISIBLE);
            this.allianceProgress.setVisibility(View.VISIBLE);
            // JavaScript and DOM storage are on for page scripts, while every form of file access
            // is turned off.
            this.allianceWebView.getSettings().setJavaScriptEnabled(true);
            this.allianceWebView.getSettings().setSupportZoom(true);
            this.allianceWebView.getSettings().setBuiltInZoomControls(true);
            this.allianceWebView.getSettings().setDomStorageEnabled(true);
            this.allianceWebView.getSettings().setAllowFileAccess(false);
            this.allianceWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            this.allianceWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            this.allianceWebView.getSettings().setAppCacheEnabled(true);
            // Wide viewport plus overview mode scales the page to fit the screen width, and the
            // zoom controls let the user enlarge it.
            this.allianceWebView.getSettings().setUseWideViewPort(true);
            this.allianceWebView.getSettings().setLoadWithOverviewMode(true);
            // Both clients are inner classes of the fragment, so their callbacks reach the
            // fragment's overlay methods.
            this.allianceWebView.setWebChromeClient(new AllianceFrame.AllianceChromeClient(this));
            this.allianceWebView.setWebViewClient(new AllianceFrame.AllianceWebViewClient(this));
        }

        public String getUrl()
        {
            // Returns null before any load; callers use webUrl.equals(...) and the like, so a null
            // URL never matches and a load follows.
            return this.allianceWebView.getUrl();
        }

        public void loadUrl(String paramString)
        {
            // Shows the overlay before loading so it covers the page until a client callback hides
            // it.
            if (this.allianceWebView != null)
            {
                showProgressDialog();
                this.allianceWebView.loadUrl(paramString);
            }
        }
    }
    
    public void onDestroyView()
    {
        super.onDestroyView();
        if (this.rootView != null) {
            ((FrameLayout)this.rootView.getParent()).removeView(this.rootView);
        }
    }

    public void loadUrl() {
			    	if(!l.a())
			    	{
			    		// Nothing is loaded or adopted while l.a() is false.
			    		return;
			    	}
		        if (com.renbedex.wifiunion.comm.b_2.x != null&&com.renbedex.wifiunion.comm.b_2.x.size()>0) {
		      	   
		      	 WifiInfoModel connectModelNew = com.renbedex.wifiunion.comm.b_2.x.get(0);
		      	 // Nothing to reload while the same router still reports the same portal URL and status
		      	 if(connectModel == null||!connectModel.routeMac.equals(connectModelNew.routeMac))
		      	 {
		      		 // First call, or a different router: adopt the new entry and fall through to
		      		 // pick a page.
		      		 connectModel = connectModelNew; 
		      	 }else{
		      		// Reference equality first makes two null URLs count as equal, so the same
		      		// router with an unchanged URL and status returns here and leaves the page alone.
		      		if((connectModel.weburl == connectModelNew.weburl||(connectModel.weburl != null&&connectModel.weburl.equals(connectModelNew.weburl)))
		      				&& connectModel.wifiStatus.equals(connectModelNew.wifiStatus)){
		      			return;
		      		}
		      		// Same router, but the URL or status changed: adopt it and pick again.
		      		connectModel = connectModelNew;
		      	 }

                if (connectModel.wifiStatus.equals("已连接")) {
                    if ((connectModel.weburl != null) && (!connectModel.weburl.equals(""))) {
                        String weburl = connectModel.weburl;
                        // Loading only when the target differs from the current URL avoids
                        // reloading a page already on screen.
                        if (!weburl.equals(this.rootView.getUrl()))
                            this.rootView.loadUrl(weburl);
                    }
                    else if (!webUrl.equals(this.rootView.getUrl()))
                        this.rootView.loadUrl(webUrl);
                }
                else if (!webUrl.equals(this.rootView.getUrl()))
                    this.rootView.loadUrl(webUrl);
            }
            else if (!webUrl.equals(this.rootView.getUrl()))
                this.rootView.loadUrl(webUrl);
    }

    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
    {
       // The view and its first load happen once; later calls return the same view unchanged.
       if (this.rootView == null) {
            this.rootView = new AllianceView(getActivity());
            loadUrl();
        }
       
            return this.rootView;
    }
    
    private void showProgressDialog() {
    	   rootView.allianceProgress.setVisibility(View.VISIBLE);
    }
    
    private void closeProgressDialog() {
    	   rootView.allianceProgress.setVisibility(View.GONE);
    }
    
       @Override
	public void onResume() {
		super.onResume();
		// Rechecks the shared list on every return to the foreground, so a network change made
		// while away updates the page.
		loadUrl();
	}

}
