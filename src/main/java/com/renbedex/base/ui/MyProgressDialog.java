/*
 * A ProgressDialog in the MyDialog style whose content is replaced by the loading_dialog layout,
 * with that layout's text view exposed for callers to fill.
 */
package com.renbedex.base.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.renbedex.wifiunion.R;

public class MyProgressDialog extends ProgressDialog {
	public MyProgressDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	/**
	 * Stays null until onCreate runs, which happens when the dialog is first created or shown.
	 */
	public TextView loadingDialogText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_dialog);
		loadingDialogText = (TextView) findViewById(R.id.loading_dialog_text);
	}
}
