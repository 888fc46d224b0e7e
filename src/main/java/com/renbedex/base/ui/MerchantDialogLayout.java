/*
 * Inflates the merchant_dialog layout into this RelativeLayout and exposes its five buttons
 * (cancel, change image, photo image, change QR code, add wifi) as public fields, so the owner can
 * attach click listeners after construction. All three constructors run init, so the fields are
 * set whether the view is made in code or from XML.
 */
package com.renbedex.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.renbedex.wifiunion.R;

public class MerchantDialogLayout extends RelativeLayout
{
	public Button cancelButton;
	public Button changeimageButton;
	public Button photoimageButton;
	public Button changeqrcodeButton;
	public Button addwifiButton;
	
	public MerchantDialogLayout(Context context){
		super(context);
		init(context);
	}
	public MerchantDialogLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}

	public MerchantDialogLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context)
	{
		LayoutInflater inflater=LayoutInflater.from(context);
		// Attached to this layout, so the returned view is this layout itself and each
		// findViewById searches the inflated children.
		View view = inflater.inflate(R.layout.merchant_dialog, this, true);
		
		cancelButton = (Button) view.findViewById(R.id.merchant_dialog_cancel);
		changeimageButton = (Button) view.findViewById(R.id.merchant_dialog_changeimage);
		photoimageButton = (Button) view.findViewById(R.id.merchant_dialog_photoimage);
		changeqrcodeButton = (Button) view.findViewById(R.id.merchant_dialog_changeqrcode);
		addwifiButton = (Button) view.findViewById(R.id.merchant_dialog_addwifi);
	}
}
