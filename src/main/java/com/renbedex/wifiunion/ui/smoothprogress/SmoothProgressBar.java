/*
 * A ProgressBar fixed to the platform's horizontal style and switched to indeterminate mode when
 * built, so it keeps animating without any progress value.
 */
package com.renbedex.wifiunion.ui.smoothprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Thin endless progress bar shown while a connection is being made: a horizontal ProgressBar in
 * indeterminate mode.
 */
public class SmoothProgressBar extends ProgressBar {

	public SmoothProgressBar(Context context) {
		this(context, null);
	}

	public SmoothProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setIndeterminate(true);
	}
}
