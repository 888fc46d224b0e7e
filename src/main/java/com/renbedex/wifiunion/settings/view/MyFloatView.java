/*
 * Inflates a layout into itself, then passes this panel to separate listener objects for its close
 * icon and copy button.
 */
package com.renbedex.wifiunion.settings.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.renbedex.wifiunion.R;

/**
 * Panel with the WeChat account name to copy, shown inside the follow-WeChat screen; the close icon
 * hides it.
 */
public class MyFloatView extends LinearLayout {

	private ImageView closeImage;
	private Button copyButton;
	/**
	 * Unlike the other fields, this one has package access, so classes in this package can reach
	 * the account text directly.
	 */
	TextView accountText;

	public MyFloatView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Attaching to this view lets the findViewById calls below search it.
		LayoutInflater.from(getContext()).inflate(R.layout.my_float_view, this,
				true);
		closeImage = (ImageView) findViewById(R.id.close);
		closeImage.setOnClickListener(new CloseClickListener(this));
		accountText = (TextView) findViewById(R.id.float_account_text);
		copyButton = (Button) findViewById(R.id.mailaddress_copy);
		copyButton.setOnClickListener(new CopyClickListener(this));
	}
}
