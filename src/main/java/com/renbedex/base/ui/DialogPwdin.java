/*
 * Dialog in the MyDialog style showing the mydialog layout: a two-part title, a center
 * LinearLayout that callers fill with their own views, and left and right buttons exposed as
 * public fields. The view fields are only set in onCreate, which Android runs on the first show()
 * or create(). Until then the helper methods do nothing, or return null.
 */
package com.renbedex.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbedex.wifiunion.R;

public class DialogPwdin  extends Dialog
{
	Context context;

	public TextView topText;
	public TextView topTextName;
	public LinearLayout centerLayout;
	public Button leftButton;
	public Button rightButton;

	public DialogPwdin(Context context) {
		super(context,R.style.MyDialog);
		this.context = context; 
	}

	/** 加入中间View. */
	public void addCenterView(View view, LinearLayout.LayoutParams lp)
	{
		// Before onCreate centerLayout is still null, so the view is not added.
		if (centerLayout != null) 
			centerLayout.addView(view, lp);
	}
	/** 获取中间的LinearLayout. */
	public LinearLayout getCenterView()
	{
		if (centerLayout != null)
			return centerLayout;
		// Reached only before onCreate has run.
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState); 

		setContentView(R.layout.mydialog);

		topText = (TextView)findViewById(R.id.mydialog_main_top_des);
		topTextName = (TextView)findViewById(R.id.mydialog_main_top_name);

		centerLayout=(LinearLayout)findViewById(R.id.mydialog_main_center);
		leftButton=(Button)findViewById(R.id.mydialog_left_button);
		rightButton=(Button)findViewById(R.id.mydialog_right_button);
	}

	/** 设置title. */
	public void setDialogTitle(String text1, String text2)
	{
		// A null text leaves that TextView's current text in place.
		if (topText != null) 
		{
			if (text1!=null)
				topText.setText(text1);
			if (text2!=null)
				topTextName.setText(text2);
		}
	}
	/** 隐藏右侧按钮. */
	public void showRightButton(boolean visible)
	{
		// Only hides the button; passing true makes no change, so a button already set to GONE
		// stays hidden.
		if (visible==false && rightButton!=null && leftButton!=null) {
			rightButton.setVisibility(View.GONE);
		}
	}
}
