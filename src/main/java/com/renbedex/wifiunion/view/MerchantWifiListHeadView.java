/*
 * Inflates wifi_list_head_view into this RelativeLayout and exposes the visit-count text, the
 * background view and the QR-code image as public fields for the owner to fill.
 * MerchantWifiListView builds it in code as its list header. Every constructor runs init, so the
 * fields are ready once construction ends.
 */
package com.renbedex.wifiunion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbedex.wifiunion.R;

public class MerchantWifiListHeadView extends RelativeLayout {
	
	public TextView visitcountTextView;
	public View headBgImageView;
	public ImageView qrCodeImageView;
	
	public MerchantWifiListHeadView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MerchantWifiListHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public MerchantWifiListHeadView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.wifi_list_head_view, this, true);
		visitcountTextView = (TextView) view.findViewById(R.id.visitcount_text_view);
		// The field is typed as a plain View, so any widget type works for this id, unlike the
		// ImageView cast below.
		headBgImageView = (View) view.findViewById(R.id.head_bg_imageview);
		qrCodeImageView = (ImageView) view.findViewById(R.id.qrcode_imageview);
	}

}
