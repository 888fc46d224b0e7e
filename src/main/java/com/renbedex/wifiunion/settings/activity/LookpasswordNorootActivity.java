/*
 * Shows the no-root password screen, which holds only a titled top bar with a back button.
 */
package com.renbedex.wifiunion.settings.activity;

import android.os.Bundle;

import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.TopBar;
import com.renbedex.wifiunion.R;

public class LookpasswordNorootActivity extends BaseSwipeBackActivity {
	private TopBar mtopbar;

	
	/**
	 * Needs the lookpassword_noroot layout set first, because it looks up that layout's top bar.
	 */
	private void init(){
		mtopbar = (TopBar) findViewById(R.id.lookpasswrod_noroot_main_top);
   		mtopbar.titleText.setText(R.string.lookwifipass);
   		mtopbar.leftButton.setImageResource(R.drawable.back);
    	mtopbar.leftButton.setOnClickListener(new NorootBackListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookpassword_noroot);
		init();
	}
}
