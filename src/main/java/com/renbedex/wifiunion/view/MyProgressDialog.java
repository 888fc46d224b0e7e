/*
 * Shows a progress dialog in the progressdialog style with a custom layout whose image spins
 * continuously. Callers set loadingDialogText through its public field.
 */
package com.renbedex.wifiunion.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbedex.wifiunion.R;

public class MyProgressDialog extends ProgressDialog{
	
	public TextView loadingDialogText;
	
	public MyProgressDialog(Context context) {
		super(context, R.style.progressdialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set in onCreate, which runs when the dialog is first shown. Until then
		// loadingDialogText is null.
		this.setContentView(R.layout.progress_dialog);
		ImageView loadingDialogImage = (ImageView)this.findViewById(R.id.loading_dialog_image);
		loadingDialogText = (TextView)this.findViewById(R.id.loading_dialog_text);
		Animation loadingImageSpin = AnimationUtils.loadAnimation(this.getContext(), R.anim.loading_image_spinning_anim);
		loadingDialogImage.startAnimation(loadingImageSpin);
	}

	

}
