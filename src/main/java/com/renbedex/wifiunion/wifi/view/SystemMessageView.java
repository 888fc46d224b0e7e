/*
 * Shows rotating member messages in one TextView, using a background thread. setMessages copies a
 * non-empty list in. refreshMessages starts one thread running a MessageRotateTask built with this
 * view, after resetting num to the list size and messageId to 0. If a thread already exists, it
 * only sets isRefresh again. stopRefreshMessages clears the flag and drops the thread reference.
 * The flag, counters, lock, handler and showMessageRunnable are package-visible fields on this
 * view.
 */
package com.renbedex.wifiunion.wifi.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbedex.wifiunion.R;
import com.renbedex.wifiunion.model.MemberMessage;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageView extends LinearLayout {

	List<MemberMessage> messageList = new ArrayList<MemberMessage>();
	public TextView messageText;
	boolean isRefresh = true;
	int num = 0;
	int messageId = 0;
	
	private Thread refreshThread = null;
	//lock for thread run;
	Object lock = new Object();
	private Runnable sleepRunnable = new MessageRotateTask(this);
	/**
	 * Created while the view is constructed, so runnables posted to it run on that thread's
	 * Looper.
	 */
	Handler handler = new Handler();
	Runnable showMessageRunnable = new MessageTextUpdater(this);
	
	public SystemMessageView(Context context) {
		super(context);
		init(context);		
	}
	
	public SystemMessageView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	
	private void init(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);		
		View messageView = inflater.inflate(R.layout.system_message_layout, this, true);		
		messageText = (TextView)messageView.findViewById(R.id.system_message_layout_text);	
		this.setOnClickListener(new MessageClickListener(this));
	}
	
	public List<MemberMessage> getMessages(){
		return messageList;
	}
	
	/**
	 * Does nothing while the list is empty, so no thread is started before messages arrive.
	 */
	public void refreshMessages(){
		if(messageList == null || messageList.size() == 0){
			return;
		}
		if(refreshThread == null){
			num = messageList.size();
			messageId = 0;
			isRefresh = true;
			refreshThread = new Thread(sleepRunnable);
			refreshThread.start();
		}else{
			isRefresh = true;
		}
	}
	
	/**
	 * A null or empty list is ignored, which keeps the previous messages rather than clearing
	 * them.
	 */
	public void setMessages(List<MemberMessage> msgList){
		if(msgList == null || msgList.size() == 0){
			return;
		}
		this.messageList.clear();
		this.messageList.addAll(msgList);
	}
	
	/**
	 * The thread is not interrupted. Dropping the reference lets the next refreshMessages start a
	 * new thread with fresh counters.
	 */
	public void stopRefreshMessages(){
		isRefresh = false;
		refreshThread = null;
	}
	
}
