/*
 * Dialog with a two-line title, a center area and two buttons, used by DialogHelper for its alerts
 * and password prompt. The widgets are found in onCreate, which runs on the first show(), so the
 * public fields are null before that and the helper methods skip their work instead of failing.
 */
package com.renbedex.wifiunion.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbedex.wifiunion.R;

/**
 * 可输入密码的对话框(应用于wifi连接)
 */
public class DialogPwdin extends Dialog {

	Context context;

	/** 标题 */
	public TextView topText;
	public TextView topTextName;

	/** 中间布局 */
	public LinearLayout centerLayout;

	/** 左右按钮 */
	public Button leftButton;
	public Button rightButton;

	public DialogPwdin(Context context) {
		super(context,R.style.dialog);
		this.context = context;
	}

	/**
	 * Each part is optional: a null msg or msgName leaves that line as it is, and nothing happens
	 * before the views are bound.
	 */
	public void setDialogTitle(String msg, String msgName) {
		if (topText != null) {
			if (msg != null) {
				topText.setText(msg);
			}
			if (msgName != null) {
				topTextName.setText(msgName);
			}
		}
	}

	public void addCenterView(View v, LinearLayout.LayoutParams ll) {
		if (centerLayout != null) {
			centerLayout.addView(v, ll);
		}
	}

	/**
	 * Returns null before onCreate, so callers that chain removeAllViews on it must show the
	 * dialog first.
	 */
	public LinearLayout getCenterView() {
		if (centerLayout != null) {
			return centerLayout;
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pwdin);
		topText = (TextView) findViewById(R.id.main_title_text);
		topTextName = (TextView) findViewById(R.id.main_title_name);

		centerLayout = (LinearLayout) findViewById(R.id.main_center_center);

		leftButton = (Button) findViewById(R.id.main_center_right_btn1);
		rightButton = (Button) findViewById(R.id.main_center_right_btn2);
	}

	/**
	 * Only false has an effect, hiding the right button once both buttons are bound; true leaves
	 * visibility unchanged.
	 */
	public void showRightButton(boolean b){
		if(!b){ // 当变量b为false时
			if(rightButton!=null){
				if(leftButton!=null){
					rightButton.setVisibility(View.GONE);
				}
			}
		}
	}

}
