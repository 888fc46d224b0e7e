/*
 * Full-screen app list opened from the "more" row of DianLeAppView. onCreate makes a
 * DianLeAppListView the whole content and sets up the top bar found inside it with a title and a
 * back button that finishes the activity through AppBackClickListener. It then asks the view to
 * show or update its offers.
 */
package com.renbedex.wifiunion.tryluck.app;

import android.os.Bundle;
import android.view.View;

import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.TopBar;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.action.view.DianLeAppListView;

public class DianLeAppListActivity extends BaseSwipeBackActivity {

	private TopBar topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DianLeAppListView dianLeAppListView = new DianLeAppListView(this);
		setContentView(dianLeAppListView);

		topBar = (TopBar) dianLeAppListView.findViewById(R.id.topbar);
		topBar.titleText.setText("应用推荐");
		topBar.setVisibility(View.VISIBLE);
		topBar.leftButton.setImageResource(R.drawable.back);
		topBar.leftButton.setOnClickListener(new AppBackClickListener(this));

		dianLeAppListView.showOrUpdateDianjoyOffer();
	}

}
