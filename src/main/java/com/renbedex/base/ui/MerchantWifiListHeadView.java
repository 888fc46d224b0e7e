/*
 * Inflates the merchant_wifi_list_head layout into this RelativeLayout and exposes a visit-count
 * label, a background view and a QR-code image as public fields for the owner to fill in. Every
 * constructor calls init, so the fields exist as soon as the view is built.
 */
package com.renbedex.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbedex.wifiunion.R;

public class MerchantWifiListHeadView extends RelativeLayout
{
	public TextView visitcountTextView;
	public View headBgImageView;
	public ImageView qrCodeImageView;
	
	public MerchantWifiListHeadView(Context context){
		super(context);
		init(context);
	}
	public MerchantWifiListHeadView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}

	public MerchantWifiListHeadView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context)
	{
		LayoutInflater inflater=LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.merchant_wifi_list_head, this, true);
		visitcountTextView = (TextView) view.findViewById(R.id.merchant_wifi_list_head_visitcount);
		// Typed as a plain View, so whatever view type sits under this id is accepted and only
		// View methods such as background setters can be used.
		headBgImageView = (View) view.findViewById(R.id.merchant_wifi_list_head_bgimage);
		qrCodeImageView = (ImageView) view.findViewById(R.id.merchant_wifi_list_head_qrcodeimage);
	}
}
