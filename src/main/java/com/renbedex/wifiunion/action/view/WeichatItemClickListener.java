/*
 * Opens WeiChatDetailAcvtivity for the tapped account, taking the item from whichever list the
 * checkbox says the adapter is showing.
 */
package com.renbedex.wifiunion.action.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.renbedex.wifiunion.action.activity.WeiChatDetailAcvtivity;

final class WeichatItemClickListener implements AdapterView.OnItemClickListener {
    WeichatItemClickListener(WeichatListView weichatListView){
        this.weichatListView = weichatListView;
    }

    final WeichatListView weichatListView;

		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
		{
			if(weichatListView.cbNoAttention.isChecked()) {
				// Positions at or past the end of the chosen list, such as the footer row after
				// the last item, are ignored instead of being used as an index.
				if (weichatListView.weiChatNoAttentionList != null && weichatListView.weiChatNoAttentionList.size() > 0 && position < weichatListView.weiChatNoAttentionList.size())
				{
					WeiChatDetailAcvtivity.toWeChatDetailActivity(weichatListView.weiChatNoAttentionList.get(position),(Activity) weichatListView.getContext());
				}
			} else if (position < weichatListView.weiChatList.size()) {
				WeiChatDetailAcvtivity.toWeChatDetailActivity(weichatListView.weiChatList.get(position),(Activity) weichatListView.getContext());
			}
		}
	
	}
