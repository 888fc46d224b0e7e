/*
 * Shows the logged-in member's messages as a paged list. init builds the views and calls
 * getMemberMsgs, whose response handler appends the page from MemberApi.messageCache to
 * memberMsgList, posts showListRunnable to choose between the list and a text line, and adds or
 * removes the "more" footer by comparing held rows with total. goMsgDetail marks unread messages
 * through markMsg and opens MyMsgDetailActivity for request 2. markMsg and deleteMsg run MemberApi
 * calls through ExecutorHelper.submitTask and post runnables to handler, which patch memberMsgList
 * through reboundMarkMsg or reboundMsgList. Those runnables share membermsg, setMarkcode and
 * deleteCode.
 */
package com.renbedex.wifiunion.settings.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.renbedex.base.BaseSwipeBackActivity;
import com.renbedex.base.ui.DialogListView;
import com.renbedex.base.ui.TopBar;
import com.renbedex.wifiunion.MainActivity;
import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.api.MemberApi;
import com.renbedex.wifiunion.async.listener.ResponseListener;
import com.renbedex.wifiunion.comm.AppConfig;
import com.renbedex.wifiunion.executor.ExecutorHelper;
import com.renbedex.wifiunion.model.MemberMessage;
import com.renbedex.wifiunion.settings.adapter.MemberMessageAdapter;
import com.renbedex.wifiunion.wifi.list.MenuItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class MymsgActivity extends BaseSwipeBackActivity {
	public MenuItemAdapter dListAdapter;
	public DialogListView dListView;
	ListView listView;
	TextView personalNovalueTextView;// 无数据
	View footView;
	/**
	 * Message count from the last successful page response, or 0 when the cache held no number;
	 * the footer stays only while fewer rows than this are held.
	 */
	int total;
	/**
	 * Starts at 1 and is raised by each footer click; only page 1 swaps the list for the loading
	 * text.
	 */
	int pageNum = 1;
	/**
	 * Result of the last page request, set to -1 when the answer is not an Integer;
	 * showListRunnable shows rows only while it is 0.
	 */
	int code;
	private TopBar mtopbar;
	MemberMessageAdapter memberMsgAdapter = null;
	ArrayList<MemberMessage> memberMsgList = new ArrayList<MemberMessage>();

	/**
	 * Sets isread to 1 on the first message with this id, then hands the whole list to the adapter
	 * again and redraws. When no id matches, nothing changes but the redraw still happens. Called
	 * from marMsg and from onActivityResult.
	 */
	final void reboundMarkMsg(int id) {
		for (MemberMessage msg : memberMsgList) {
			if(id == msg.id){
				msg.isread = 1;
				break;
			}
		}
		memberMsgAdapter.setData(memberMsgList,MymsgActivity.this);
		memberMsgAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Removes the first message with this id and redraws. Leaving the loop right after the removal
	 * matters, because continuing a for-each over an ArrayList after remove can throw
	 * ConcurrentModificationException.
	 */
	final void reboundMsgList(int id ){
		for (MemberMessage msg : memberMsgList) {
			if(id == msg.id){
				memberMsgList.remove(msg);
				break;
			}
		}
		memberMsgAdapter.setData(memberMsgList,MymsgActivity.this);
		memberMsgAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Created while the activity is being constructed, so runnables posted to it run on the main
	 * thread where the views may be touched.
	 */
	Handler handler = new Handler();
	/**
	 * Resets the adapter's data from memberMsgList on every run, so rows appended by the response
	 * handler reach the screen.
	 */
	Runnable showListRunnable = new Runnable() {
		@Override
		public void run() {
			if (listView != null && memberMsgAdapter != null) {
				// Needs both code 0 from the last page response and at least one held message;
				// otherwise the "no messages" text replaces the list.
				if (code == 0 && memberMsgList.size() > 0) {
					personalNovalueTextView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					memberMsgAdapter.setData(memberMsgList,MymsgActivity.this);
					memberMsgAdapter.notifyDataSetChanged();
				} else {
					personalNovalueTextView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					personalNovalueTextView.setText("无消息");
				}
			}
		}
	};

	/**
	 * With no logged-in member, no request is sent and the held messages are cleared instead.
	 * Later pages keep the list visible while they load.
	 */
	public void getMemberMsgs() {
		if (AppConfig.currentMember != null) {
			if (pageNum == 1) {
				personalNovalueTextView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				personalNovalueTextView.setText("数据加载中，请稍候...");
			}
			// The answer (on the main thread) is MemberApi's result code; the page itself is left
			// in MemberApi.messageCache under "total" and "data".
			MemberApi.loadMessagesAsync(pageNum,
					new ResponseListener() {
						@SuppressWarnings("unchecked")
						@Override
						public void onResponse(Object result) {
							// Any answer that is not an Integer, including null, becomes -1 and is
							// treated as a failed load.
							code = result instanceof Integer ? (Integer) result : -1;
							if (code == 0) {
								Object totalValue = MemberApi.messageCache.get("total");
								// A missing or non-numeric "total" gives 0; then no rows are added
								// and the footer check below removes the footer, since any size is
								// at least 0.
								total = totalValue instanceof Number ? ((Number) totalValue).intValue() : 0;
								Object data = MemberApi.messageCache.get("data");
								// The cached "data" value must be a List of MemberMessage; the
								// cast is not checked at run time.
								if (total > 0 && data != null) {
									memberMsgList.addAll((List<MemberMessage>) data);
								}
							}
							// Posting, rather than running here, lets the list refresh happen
							// after this callback has returned.
							handler.post(showListRunnable);
							// Keeps the footer while fewer rows are held than total. For example,
							// total 25 with 20 held keeps it, and 25 held removes it.
							if (memberMsgList.size() >= total) {
								if (listView.getFooterViewsCount() > 0) {
									listView.removeFooterView(footView);
								}
							} else {
								if (listView.getFooterViewsCount() == 0) {
									listView.addFooterView(footView);
								}
							}
						}
					});
		} else {
			memberMsgList.clear();
		}

	}

	/**
	 * Only unread messages are marked. The mark request finishes later on the main thread, so the
	 * "isread" extra below still carries 0 for a message that was unread when tapped.
	 */
	public void goMsgDetail(MemberMessage msg) {
		if (msg.isread == 0) {
			markMsg(msg);
		}
		Intent i = new Intent();
		i.setClass(this, MyMsgDetailActivity.class);

		Bundle bl = new Bundle();
		bl.putInt("msgid", msg.id);
		bl.putInt("isread", msg.isread);
		bl.putString("title", msg.title);
		bl.putString("createtime", msg.createtime);
		bl.putString("content", msg.content);
		bl.putString("msgtype", msg.msgtype);
		bl.putString("url", msg.url);
		i.putExtras(bl);
		// Request code 2 is the one onActivityResult checks for the detail screen's answer.
		startActivityForResult(i, 2);
	}

	/**
	 * Target of the latest markMsg or deleteMsg call, read later by their background tasks and
	 * posted runnables.
	 */
	MemberMessage membermsg;
	/**
	 * Server code for the last mark-as-read request, written on the background task and read by
	 * marMsg on the main thread.
	 */
	int setMarkcode;
	/**
	 * Posted to the main thread by markMsg; the local row changes only when the server returned
	 * code 0.
	 */
	Runnable marMsg = new Runnable() {
		@Override
		public void run() {
			if (setMarkcode == 0) {
				reboundMarkMsg(membermsg.id);
			}

		}
	};

	/**
	 * markMsg and deleteMsg both store their target in membermsg; markMsg's background task and
	 * posted runnable read it later, so they act on the most recent call's message.
	 */
	public void markMsg(MemberMessage msg) {
		// Stored before the task starts; a later markMsg or deleteMsg call that replaces it before
		// the task runs makes the task mark that newer message.
		membermsg = msg;
		ExecutorHelper.submitTask(new Runnable() {
			@Override
			public void run() {
				setMarkcode = MemberApi.markMessageRead(membermsg.id);
				handler.post(marMsg);
			}
		});

	}

	/**
	 * Server code for the delete just answered; deleteMsg sets it on the main thread right before
	 * running the deleteMsg runnable.
	 */
	int deleteCode;
	/**
	 * Reads membermsg for the id to remove, so its caller must point membermsg at the deleted
	 * message first.
	 */
	Runnable deleteMsg = new Runnable() {
		@Override
		public void run() {
			// Only code 0 removes the row locally; any other code shows the retry toast and keeps
			// the row.
			if (deleteCode == 0) {
				Toast.makeText(MymsgActivity.this, "删除成功", Toast.LENGTH_SHORT)
						.show();
				reboundMsgList(membermsg.id);
			} else {
				Toast.makeText(MymsgActivity.this, "删除不成功,请稍候再试",
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	/**
	 * The background task uses the captured msg rather than membermsg, so each call deletes its
	 * own message even when calls overlap.
	 */
	public void deleteMsg(final MemberMessage msg) {
		membermsg = msg;
		ExecutorHelper.submitTask(new Runnable() {
			@Override
			public void run() {
				final int code = MemberApi.deleteMemberMessage(msg.id);
				handler.post(new Runnable() {
					@Override
					public void run() {
						deleteCode = code;
						// membermsg is pointed at this call's message only while the shared
						// runnable runs, then restored, so a pending mark task still sees whatever
						// target was current.
						MemberMessage current = membermsg;
						membermsg = msg;
						deleteMsg.run();
						membermsg = current;
					}
				});
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 20 from the detail screen means the message was read there; it must then
		// carry extras with an int "id".
		if (requestCode == 2 && resultCode == 20) {
			int id = data.getExtras().getInt("id");
			reboundMarkMsg(id);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_mymsg);
		init();
	     // Reports the app start to the push SDK.
	     PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		// Requires MainActivity._instance to be non-null here; clears the new-message flag of a
		// logged-in member and refreshes the main screen's image.
		if (AppConfig.currentMember != null)
			AppConfig.currentMember.setHasnewmsg(0);
		MainActivity._instance.showOrHideDollImage();
	}

	/**
	 * Wires the top bar, list, empty-state text and footer, then loads page 1. The footer is only
	 * inflated here; getMemberMsgs decides whether it is attached.
	 */
	public void init() {
		mtopbar = (TopBar) findViewById(R.id.person_mymsg_main_top);
		mtopbar.leftButton.setImageResource(R.drawable.back);
		mtopbar.titleText.setText(R.string.mymessagelist);
		mtopbar.leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.person_message_listView);
		// A null divider removes the lines between rows.
		listView.setDivider(null);
		personalNovalueTextView = (TextView) findViewById(R.id.person_memberMsg_novalue);
		personalNovalueTextView.setVisibility(View.VISIBLE);
		personalNovalueTextView.setText("数据加载中，请稍候...");
		Drawable selector = getResources().getDrawable(R.drawable.list_item_bg);
		listView.setSelector(selector);
		memberMsgAdapter = new MemberMessageAdapter();
		listView.setAdapter(memberMsgAdapter);
		footView = LayoutInflater.from(this).inflate(
				R.layout.view_simple_textview, null);
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The page number stays raised even when the request fails, so the next click asks
				// for the page after it.
				++pageNum;
				getMemberMsgs();
			}
		});
		getMemberMsgs();
	}
}
