/*
 * Lists the signed-in member's messages and lets them be opened, marked read or deleted. Loading,
 * marking and deleting each run as a task on MainActivity's shared executor, and the chosen
 * message is kept in membermsg. After a change, reboundMarkMsg or reboundMsgList patch
 * memberMsgList in place and hand it to the adapter again. Opening a message starts the detail
 * screen with request code 2, and its result 20 marks the returned id read locally.
 */
package com.renbedex.wifiunion.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.adapter.DialogListAdapter;
import com.renbedex.wifiunion.adapter.MemberMsgAdapter;
import com.renbedex.wifiunion.config.AppState;
import com.renbedex.wifiunion.model.MemberMessage;
import com.renbedex.wifiunion.view.DialogListView;
import com.renbedex.wifiunion.view.TopBar;

import java.util.ArrayList;
import java.util.Iterator;

public class MymsgActivity extends Activity {
	int code;
	int total;
	int deleteCode;
	int setMarkcode;
	ListView listView;
	private TopBar mtopbar;
	int pageNum = 1;
	View footView;
	TextView personalNovalueTextView;
	MemberMessage membermsg;
	MemberMsgAdapter memberMsgAdapter = null;
	/**
	 * Raw list of MemberMessage used as the adapter's data; each local change re-feeds it to the
	 * adapter with setData.
	 */
	ArrayList memberMsgList = new ArrayList();
	Handler handler = new Handler();

	public DialogListAdapter dListAdapter;
	public DialogListView dListView;

	Runnable showListRunnable = new ShowListRunnable(this);

	Runnable marMsg = new MarkMsgRunnable(this);

	Runnable deleteMsg = new DeleteMsgRunnable(this);


	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * Sets isread to 1 on the first message whose id matches, then re-feeds the adapter. An
	 * unknown id changes nothing but still refreshes the list.
	 */
	final void reboundMarkMsg(int id) {
		Iterator<MemberMessage> iterator = memberMsgList.iterator();
		MemberMessage member;
		while (iterator.hasNext()) {
			member = iterator.next();
			if (id == member.id) {
				member.isread = 1;
				break;
			}
		}
		this.memberMsgAdapter.setData(memberMsgList, this);
		this.memberMsgAdapter.notifyDataSetChanged();
	}

	public void markMsg(MemberMessage membermsg) {
		// Remembered in membermsg before the task is queued, replacing any earlier choice.
		this.membermsg = membermsg;
		MarkMsgTask markMsgTask = new MarkMsgTask(this, membermsg);
		MainActivity._instance.executorService.submit(markMsgTask);
	}

	final void reboundMsgList(int id) {
		Iterator<MemberMessage> iterator = memberMsgList.iterator();
		MemberMessage member;
		while (iterator.hasNext()) {
			member = iterator.next();
			if (id == member.id) {
				// Removing through the list while iterating only works because the loop breaks
				// right after. Continuing would make the iterator throw
				// ConcurrentModificationException.
				memberMsgList.remove(member);
				break;
			}
		}
		this.memberMsgAdapter.setData(memberMsgList, this);
		this.memberMsgAdapter.notifyDataSetChanged();
	}

	public void deleteMsg(MemberMessage membermsg) {
		this.membermsg = membermsg;
		DeleteMsgTask deleteMsgTask = new DeleteMsgTask(this, membermsg);
		MainActivity._instance.executorService.submit(deleteMsgTask);
	}

	public void goMsgDetail(MemberMessage membermsg) {
		// Only unread messages (isread 0) queue a mark task. That task runs in the background, so
		// the extras below carry isread as it is at this moment.
		if (membermsg.isread == 0) {
			markMsg(membermsg);
		}
		Intent it = new Intent();
		it.setClass(this, MyMsgDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("msgid", membermsg.id);
		bundle.putInt("isread", membermsg.isread);
		bundle.putString("title", membermsg.title);
		bundle.putString("createtime", membermsg.createtime);
		bundle.putString("content", membermsg.content);
		bundle.putString("msgtype", membermsg.msgtype);
		bundle.putString("url", membermsg.url);
		it.putExtras(bundle);
		// Request code 2 is the one onActivityResult checks for.
		startActivityForResult(it, 2);
		 overridePendingTransition(R.anim.push_left_in,R.anim.push_down_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2) {
			// The detail screen's finish always returns 20 with its id, so any message opened,
			// read or not, is set to isread 1 here.
			if (resultCode == 20) {
				int id = data.getExtras().getInt("id");
				reboundMarkMsg(id);
			}
		}
	}

	public void getMemberMsgs() {
		// With no signed-in member nothing is fetched and the list is only emptied.
		if (AppState.member != null) {
			GetMemberMsgsTask task = new GetMemberMsgsTask(this);
			MainActivity._instance.executorService.submit(task);

		} else {
			memberMsgList.clear();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_msg);
		init();
		PushAgent.getInstance(this).onAppStart();
		// Clears the member's new-message flag before MainActivity's showOrHideDollImage runs.
		if (AppState.member != null) {
			AppState.member.setHasnewmsg(0);
		}
		MainActivity._instance.showOrHideDollImage();
	}

	public void init() {
		mtopbar = (TopBar) findViewById(R.id.topbar);
		mtopbar.leftButton.setImageResource(R.drawable.back_green);
		mtopbar.titleText.setText(R.string.msg);
		mtopbar.leftButton.setOnClickListener(new MymsgBackClickListener(this));
		listView = (ListView) findViewById(R.id.my_msg_list);
		listView.setDivider(null);
		personalNovalueTextView = (TextView) findViewById(R.id.msg_novalue);
		// The empty-state text starts as a loading notice.
		personalNovalueTextView.setVisibility(View.VISIBLE);
		personalNovalueTextView.setText("数据加载中，请稍候...");

		Drawable drawable = getResources().getDrawable(
				R.drawable.list_pressed_source);
		listView.setSelector(drawable);
		
		// The footer gets its click listener here. getMemberMsgs comes last so every view above is
		// found before the first fetch is queued.
		footView = LayoutInflater.from(this)
				.inflate(R.layout.load_more, null);
		footView.setOnClickListener(new LoadMoreClickListener(this));
		getMemberMsgs();

	}

}
