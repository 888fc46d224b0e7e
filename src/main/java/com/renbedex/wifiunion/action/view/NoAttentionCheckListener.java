/*
 * Reacts to WeichatListView's no-attention checkbox by switching which list the adapter shows.
 */
package com.renbedex.wifiunion.action.view;

import android.widget.CompoundButton;

import java.util.Collections;

final class NoAttentionCheckListener implements CompoundButton.OnCheckedChangeListener 
{
    NoAttentionCheckListener(WeichatListView weichatListView){
        this.weichatListView = weichatListView;
    }

    final WeichatListView weichatListView;

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if(isChecked) {
			// Checking steps pageNum back by one before the handler redraws, because
			// WeichatHandler adds one while pages remain, leaving the count unchanged. The handler
			// then shows the filtered list because the box is now checked.
			weichatListView.pageNum--;
			weichatListView.handler.sendEmptyMessage(0);
		} else {
			// Unchecking sorts and shows the full list right here, without a handler message, and
			// detaches the load-more footer.
			Collections.sort(weichatListView.weiChatList, weichatListView.new WeichatComparator());
			if(weichatListView.mListView.getFooterViewsCount()>0) {
				weichatListView.mListView.removeFooterView(weichatListView.footView);
			}
			weichatListView.mAdapter.setData(weichatListView.weiChatList);
			weichatListView.mAdapter.notifyDataSetChanged();
		}
	}
}
