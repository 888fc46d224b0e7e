/*
 * Toggles WeichatListView's no-attention checkbox on a click, which in turn fires the checkbox's
 * change listener.
 */
package com.renbedex.wifiunion.action.view;

import android.view.View;

final class NoAttentionToggleListener implements View.OnClickListener 
{
    NoAttentionToggleListener(WeichatListView weichatListView){
        this.weichatListView = weichatListView;
    }

    final WeichatListView weichatListView;

	@Override
	public void onClick(View v) {
		weichatListView.cbNoAttention.toggle();
	}
}
