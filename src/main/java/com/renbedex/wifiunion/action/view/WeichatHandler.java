/*
 * Redraws WeichatListView on every message, whatever the message holds. An empty weiChatList shows
 * the empty-data text. Otherwise the adapter gets either the full list or the not-forwarded
 * subset, depending on the checkbox, and that list is sorted. The handler also keeps the load-more
 * footer and the page counter pageNum in step with total.
 */
package com.renbedex.wifiunion.action.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renbedex.wifiunion.R;

import java.util.Collections;

final class WeichatHandler extends Handler 
	{
		WeichatHandler(WeichatListView weichatListView){
        this.weichatListView=weichatListView;
    }

    final WeichatListView weichatListView;

		@Override
		public void handleMessage(final Message msg) {

			if (weichatListView.weiChatList.size() == 0) {
				weichatListView.novalueTextView.setVisibility(View.VISIBLE);
				weichatListView.novalueTextView.setText(weichatListView.getContext().getString(R.string.data_empty));
				weichatListView.mListView.setVisibility(View.GONE);
				weichatListView.layoutWxchatList.setVisibility(View.GONE);
				weichatListView.layoutNoAttention.setVisibility(View.GONE);
			} else {
				weichatListView.novalueTextView.setVisibility(View.GONE);
				weichatListView.mListView.setVisibility(View.VISIBLE);
				weichatListView.layoutWxchatList.setVisibility(View.VISIBLE);
				weichatListView.layoutNoAttention.setVisibility(View.VISIBLE);
				// This checkbox choice must match WeichatItemClickListener, which picks its list
				// the same way, so that row positions line up.
				if(weichatListView.cbNoAttention.isChecked()) {
					weichatListView.mAdapter.setData(weichatListView.weiChatNoAttentionList);
					Collections.sort(weichatListView.weiChatNoAttentionList, weichatListView.new WeichatComparator());
				} else {
					weichatListView.mAdapter.setData(weichatListView.weiChatList);
					Collections.sort(weichatListView.weiChatList,weichatListView.new WeichatComparator());
				}
				weichatListView.mAdapter.notifyDataSetChanged();

				// The footer is added only when total exceeds ten and none is attached yet, so
				// repeated messages never attach a second one.
				if (weichatListView.total > 10 && weichatListView.mListView.getFooterViewsCount() == 0) {
						weichatListView.mListView.addFooterView(weichatListView.footView);
				}

				// number of pages of ten items each
				int Page = 0;
				// Worked values: total 7 gives 7 / 10 = 0, so Page is 0; total 30 gives 3; total
				// 35 gives 3 + 1 = 4.
				if (weichatListView.total / 10 == 0) {
					Page = weichatListView.total / 10;
				} else {
					if (weichatListView.total % 10 == 0) {
						Page = weichatListView.total / 10;
					} else {
						Page = weichatListView.total / 10 + 1;
					}
				}
				// While pageNum is below Page it moves up by one. A message that finds it already
				// at or above Page removes the footer instead; with total 35 that happens once
				// pageNum has reached 4.
				if (weichatListView.pageNum < Page) {
					weichatListView.pageNum ++;
				} else {
					if(weichatListView.mListView.getFooterViewsCount() > 0) {
						weichatListView.mListView.removeFooterView(weichatListView.footView);
					}
				}
			}
		}
	};
