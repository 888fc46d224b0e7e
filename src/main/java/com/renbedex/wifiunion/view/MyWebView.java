/*
 * Inflates web_layout into this LinearLayout and exposes the WebView, its toolbar and the forward,
 * back and refresh images as public fields. The owner loads pages and wires the image clicks. Both
 * constructors run init, so the fields are set for views built in code or from XML.
 */
package com.renbedex.wifiunion.view;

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

	public ImageView forward;
	public ImageView back;
	public ImageView refresh;
	public WebView webView;
	public RelativeLayout toolBar;

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyWebView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.web_layout, this, true);
		forward = (ImageView) view.findViewById(R.id.forward_image);
		back = (ImageView) view.findViewById(R.id.back_image);
		refresh = (ImageView) view.findViewById(R.id.refresh_image);
		webView = (WebView) view.findViewById(R.id.web_view);
		toolBar = (RelativeLayout) view.findViewById(R.id.web_layout_toolbar);
	}

}
