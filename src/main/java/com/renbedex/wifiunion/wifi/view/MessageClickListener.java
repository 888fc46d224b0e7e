/*
 * On click, takes the MemberMessage at index messageId from the SystemMessageView's list, copies
 * its fields into extras and opens MyMsgDetailActivity for a result with request code 0.
 */
package com.renbedex.wifiunion.wifi.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renbedex.wifiunion.model.MemberMessage;
import com.renbedex.wifiunion.settings.activity.MyMsgDetailActivity;

final class MessageClickListener implements View.OnClickListener{

		final SystemMessageView view;

		MessageClickListener(SystemMessageView view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			// messageId must be a valid index into messageList and the entry must be a
			// MemberMessage, or the lookup or the cast throws.
			MemberMessage mer = (MemberMessage) view.messageList.get(view.messageId);
			Intent intent = new Intent();
			intent.setClass(view.getContext(),MyMsgDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("msgid",mer.id);
			bundle.putString("title",mer.title);
			bundle.putString("createtime",mer.createtime);
			bundle.putString("content",mer.content);
			bundle.putString("msgtype",mer.msgtype);
			bundle.putString("url",mer.url);
			intent.putExtras(bundle);
			((Activity)view.getContext()).startActivityForResult(intent, 0);
		}
	}
