/*
 * A LinearLayout that inflates the mywebview layout into itself and exposes the WebView, the
 * forward, back and refresh images and the toolbar as public fields. It attaches no listeners and
 * loads nothing, so navigation wiring and page loading are left to the code that owns it.
 * canGoBack simply asks the inner WebView.
 */
package com.renbedex.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renbedex.wifiunion.R;

public class MyWebView extends LinearLayout {
	public WebView webView;
	public ImageView forward;
	public ImageView back;
	public ImageView refresh;
	public RelativeLayout toolBar;

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyWebView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		// With attachToRoot true the inflated views become children of this layout, so every
		// lookup below searches this view.
		View view = inflater.inflate(R.layout.mywebview, this, true);
		forward = (ImageView) view
				.findViewById(R.id.messageUrl_forward);
		back = (ImageView) view
				.findViewById(R.id.messageUrl_back);
		refresh = (ImageView) view
				.findViewById(R.id.messageUrl_refresh);
		this.webView = (WebView) view.findViewById(R.id.messageWeb);
		toolBar = (RelativeLayout) view
				.findViewById(R.id.toolBar);
	}
	/**
	 * Reports the inner WebView's history state. The messageWeb id must exist in the layout,
	 * because webView is read without a null check.
	 */
	public boolean canGoBack(){
		return this.webView.canGoBack();
	}
}
