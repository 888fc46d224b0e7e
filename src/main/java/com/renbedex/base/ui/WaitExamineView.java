/*
 * Reuses the generic no-value layout and sets its text to the waiting-for-review string.
 */
package com.renbedex.base.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.LinearLayout;

import com.renbedex.wifiunion.R;

/**
 * Page shown while a merchant application waits for review.
 */
public class WaitExamineView extends LinearLayout {

	public WaitExamineView(Context context) {
		super(context);
		// Passing true attaches the layout to this view and returns this view as the root, so
		// findViewById searches it.
		View rootView = LayoutInflater.from(context).inflate(R.layout.novalue_view, this, true);
		((TextView) rootView.findViewById(R.id.novalue_view_text)).setText(R.string.member_wait_examine);
	}
}
