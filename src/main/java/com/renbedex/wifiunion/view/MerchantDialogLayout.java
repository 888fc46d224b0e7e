/*
 * Inflates merchant_dialog_layout into this RelativeLayout and exposes its five buttons as public
 * fields. The owner attaches the click listeners, as MerchantWifiListView does when it wraps this
 * layout in a PopupWindow. All three constructors run the same init, so the fields are set whether
 * the view is built in code or from XML.
 */
package com.renbedex.wifiunion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.renbedex.wifiunion.R;

public class MerchantDialogLayout extends RelativeLayout{

	public Button cancelButton;
	public Button addwifiButton;
	public Button photoimageButton;
	public Button changeimageButton;
	public Button changeqrcodeButton;
	
	public MerchantDialogLayout(Context context) {
		super(context);
		init(context);
	}
	
	public MerchantDialogLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public MerchantDialogLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Each cast assumes its id names a Button in the layout. An id that is absent leaves its field
	 * null.
	 */
	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view =  inflater.inflate(R.layout.merchant_dialog_layout, this, true);
	    cancelButton = (Button) view.findViewById(R.id.cancel_button);
	    changeimageButton = (Button) view.findViewById(R.id.change_logo_button);
	    photoimageButton = (Button) view.findViewById(R.id.photo_button);
	    changeqrcodeButton = (Button) view.findViewById(R.id.change_qrcode_button);
	    addwifiButton = (Button) view.findViewById(R.id.add_wifi_button);
	}

}
