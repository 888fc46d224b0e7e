/*
 * Receives the integer status of a WeChat account list load and updates the owning
 * WeichatListView's shared fields: on -1 it shows a network error message and hides the lists, and
 * on 0 it appends the loaded accounts, rebuilds the not-forwarded subset, records the total and
 * posts message 0 to the view's handler.
 */
package com.renbedex.wifiunion.action.view;

import android.view.View;

import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.action.model.WechatAccountInfo;
import com.renbedex.wifiunion.api.WechatListLoader;
import com.renbedex.wifiunion.async.listener.ResponseListener;

import java.util.List;

 final class WeichatDataCallback implements ResponseListener
	{
	    WeichatDataCallback(WeichatListView weichatListView)
	    {
	        this.weichatListView = weichatListView;
	    }

	    final WeichatListView weichatListView;

		@Override
		public void onResponse(Object response)
		{
			int rspState = ((Integer) response).intValue();
			// Re-enabled for every status, including values other than -1 and 0, which change
			// nothing else.
			weichatListView.footView.setClickable(true);
			if (rspState == -1)
			{
				weichatListView.novalueTextView.setVisibility(View.VISIBLE);
				weichatListView.novalueTextView.setText(weichatListView.getContext().getString(R.string.net_error));
				weichatListView.mListView.setVisibility(View.GONE);
				weichatListView.layoutWxchatList.setVisibility(View.GONE);
				weichatListView.layoutNoAttention.setVisibility(View.GONE);
			}
			else if (rspState == 0)
			{
				@SuppressWarnings("unchecked")
				List<WechatAccountInfo> wechatinfoList = (List<WechatAccountInfo>) WechatListLoader.resultMap.get("data");
				weichatListView.weiChatList.addAll(wechatinfoList);
				// Cleared and rebuilt from the whole accumulated list, so it reflects every page
				// loaded so far, not just this response.
				weichatListView.weiChatNoAttentionList.clear();
				for (WechatAccountInfo weiChatInfo : weichatListView.weiChatList)
				{
					if (weiChatInfo.getIsforward() !=1)
					{
						weichatListView.weiChatNoAttentionList.add(weiChatInfo);
					}
				}
				weichatListView.total = (Integer) WechatListLoader.resultMap.get("total");
				
				weichatListView.handler.sendEmptyMessage(0);
			}
		}
	};
