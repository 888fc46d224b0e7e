/*
 * Handles a tap on the list's load-more footer by calling
 * WeichatListView.showOrUpdateWeichatOffer. Before that call it makes the footer unclickable, so
 * further taps do nothing until something makes it clickable again.
 */
package com.renbedex.wifiunion.action.view;

import android.view.View;

final class WeichatFootClickListener implements View.OnClickListener 
	{
	    WeichatFootClickListener(WeichatListView weichatListView){
        this.weichatListView = weichatListView;
    }

    final WeichatListView weichatListView;


		@Override
		public void onClick(View v)
		{
			weichatListView.footView.setClickable(false);
			weichatListView.showOrUpdateWeichatOffer();
		}

	}
