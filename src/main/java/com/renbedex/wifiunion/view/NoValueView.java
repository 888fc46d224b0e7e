/*
 * Inflates no_value_view and lets callers change its text through setNovalueText. Both
 * constructors run init, so the text view is always found before any setter call.
 */
package com.renbedex.wifiunion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbedex.wifiunion.R;

public class NoValueView extends LinearLayout {
	
	private TextView novalueText;

	public NoValueView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NoValueView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.no_value_view, this, true);
		novalueText = (TextView) view.findViewById(R.id.novalue_text);
	}
	
	public void setNovalueText(String text) {
		novalueText.setText(text);
	}

}
